/*
 * Login screen. onClick checks that both fields are filled, login sends them as a GET query on a
 * new thread, and handler turns the outcome into toasts on the main thread. When the first reply
 * object has status success, the token, the user id and the user JSON go into the info
 * preferences, the URLCollection flags are reset, and the screen finishes. A connection error, an
 * exception or a non-200 reply all end in the same 登录失败 toast.
 */
package com.rallanex.stopsmoking.activity.root;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：成功后保存 token、userid 和 userinfo（UserInfoBean 的 JSON）并关闭。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_username, et_password;
    /**
     * The two values of msg.what passed from the login thread to handler.
     */
    private final int SUCCESS = 1;
    private final int FAILURE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar("登录");
        et_username = (EditText) findViewById(R.id.et_login_username);
        et_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only an exactly empty field is refused, and the username is checked first, so with both
        // fields empty only 用户名不能为空 is shown.
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        if (username.equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            login(username, password);
        }
    }

    private void login(final String username, final String password) {
        new Thread() {
            @Override
            public void run() {
                // msg.what starts as FAILURE and becomes SUCCESS only once a JSONArray has come
                // back, so a null reply for a non-200 status or any exception reports failure.
                Message msg = new Message();
                msg.what = FAILURE;
                try {
                    Map<String, String> param_map = new HashMap<String, String>();
                    param_map.put("username", username);
                    param_map.put("password", password);
                    // Gives, for example, username=zhangsan&password=123456 with URL-encoded
                    // values; the HashMap's iteration order decides which pair comes first.
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(URLCollection.URL_LOGIN + parms);
                    if (jsonArray != null) {
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent in every case, so the screen always hears back; the network
                // call itself stays off the main thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there,
     * where toasts and finish() are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FAILURE) {
                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Only the first object of the reply is read. An empty array or a missing key
                // throws JSONException, which is only printed, so the user then sees no toast.
                JSONObject json = ((JSONArray) msg.obj).getJSONObject(0);
                // Any other status shows the reply's data field as the message, for example
                // 用户名或密码错误 for a wrong password, and nothing is stored.
                if (!"success".equals(json.getString("status"))) {
                    Toast.makeText(LoginActivity.this, json.getString("data"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success data is the user object: its iduserlist becomes userid, and its whole
                // JSON text is kept as userinfo.
                JSONObject user = json.getJSONObject("data");
                SharedPreferences.Editor editor = getSharedPreferences("info", MODE_PRIVATE).edit();
                editor.putString("token", json.getString("token"));
                editor.putString("userid", user.getString("iduserlist"));
                editor.putString("userinfo", user.toString());
                // commit writes synchronously, so the login is stored before the flags change and
                // the screen closes.
                editor.commit();
                // 登录状态改变，各页面首次进入时重新加载
                URLCollection.isLoginChange = true;
                URLCollection.isHomeClicked = false;
                URLCollection.isShopClicked = false;
                URLCollection.isFriendClicked = false;
                URLCollection.isPersonClicked = false;
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
