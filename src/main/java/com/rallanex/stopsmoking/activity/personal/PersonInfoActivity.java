/*
 * Shows the user's nickname, sex, height and weight, taken first from the "info" preferences and
 * then refreshed from the server. getData fetches the profile for the stored userid on a
 * background thread and posts the JSON array to handler. handler runs on the main thread, where it
 * saves the four values to preferences and calls setData to redraw the labels. onCreate and
 * onResume both run getData, initView and setData, so cached values appear at once and are
 * replaced when the reply arrives. The title bar's edit action opens EditPersonalInfoActivity, and
 * returning from it triggers onResume again.
 */
package com.rallanex.stopsmoking.activity.personal;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.ClockSet;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMG_FILE_NAME = "headImage.jpg";
    private RelativeLayout rl_head, rl_nickname;
    private TextView tv_nickname, tv_sex, tv_height, tv_weight;
    private ImageView iv_head;

    private String username, usersex, userweight, userheight, token, url;
    private String userid;
    private SharedPreferences sp;
    private String email;
    private String phone;

    private String addr;

    /**
     * Message codes that carry getData's outcome from the worker thread to handler.
     */
    private final int SUCCESS = 1;
    private final int FAILURE = 0;
    private final int ERRORCODE = 2;

    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * One day in milliseconds, taken from AlarmManager.INTERVAL_DAY.
     */
    private long INTERVAL = AlarmManager.INTERVAL_DAY;//推送时间间隔

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        // An empty string when no user id is stored. It is sent to the server as it is.
        userid = sp.getString("userid", "");
        initHeader();
        getData();
        initView();
        setData();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
        initView();
        setData();
    }

    /**
     * Logs the first three stored push_med entries; an absent entry logs as empty text.
     */
    public void test() {
        String pm = sp.getString("push_med0", "");
        String pm1 = sp.getString("push_med1", "");
        String pm2 = sp.getString("push_med2", "");
        Log.v("************-----药:", pm + " " + pm1 + " " + pm2);
    }

    public void isLoginAndSet() {
        // Slot 0's medicine defaults to the text "null", not a null reference.
        String p_med = sp.getString("push_med0", "null");
        String p_time = sp.getString("push_time0", "");

        String p_med2 = sp.getString("push_med1", "");
        String p_time2 = sp.getString("push_time1", "");

        Log.v("参数1：", p_med + " " + p_time);
        Log.v("参数2：", p_med2 + " " + p_time2);


        // Splits "HH:mm" at the first colon. For example, "08:30" gives hourStr "08" and minuteStr
        // "30", which parse to 8 and 30. An empty or colon-less time makes indexOf return -1, so
        // this substring throws. Slot 1 values are only logged.
        String hourStr = p_time.substring(0, p_time.indexOf(":"));
        String minuteStr = p_time.substring(p_time.indexOf(":") + 1);

        int hour = Integer.parseInt(hourStr);
        int minute = Integer.parseInt(minuteStr);

        Log.v("小时-分钟", hourStr + "-" + minuteStr);
        Log.v("小时-分钟2", hour + "-" + minute);

        ClockSet cs = new ClockSet(this);
        cs.setClock(p_med, hour, minute, 0);
    }

    /**
     * Reruns the whole onCreate sequence on this instance with no saved state, rebuilding the
     * layout and re-reading preferences.
     */
    public void refresh() {
        onCreate(null);
    }

    public void initHeader() {
        final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        boolean immersive = false;
        if (hasKitKat() && !hasLollipop()) {
            immersive = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }
        titleBar.setImmersive(immersive);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));
        titleBar.setTitle("基本信息");
        titleBar.setLeftImageResource(R.drawable.back_green);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextSize(16);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.this.finish();
            }
        });
        // Clearing actions first keeps a single edit action when initHeader runs again, as through
        // refresh.
        titleBar.removeAllActions();
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.addAction(new TitleBar.TextAction("编辑资料") {
            @Override
            public void performAction(View view) {
                // When the user returns from the edit screen, onResume fetches and redraws the
                // profile again.
                Intent intent = new Intent(PersonInfoActivity.this, EditPersonalInfoActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setTitleSize(22);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.WHITE);
    }

    /**
     * Runs on every onResume as well, rebinding the same views each time.
     */
    public void initView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_personal_info_head);
        iv_head = (ImageView) findViewById(R.id.iv_personal_info_head);
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_personal_info_nickname);
        tv_nickname = (TextView) findViewById(R.id.tv_personal_info_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_personal_info_sex);
        tv_height = (TextView) findViewById(R.id.tv_personal_info_height);
        tv_weight = (TextView) findViewById(R.id.tv_personal_info_weight);
    }

    /**
     * A key that was never saved shows as an empty label. handler calls this after committing
     * fresh values.
     */
    public void setData() {
        username = sp.getString("username", "");
        tv_nickname.setText(username);
        usersex = sp.getString("usersex", "");
        tv_sex.setText(usersex);
        userheight = sp.getString("userheight", "");
        tv_height.setText(userheight);
        userweight = sp.getString("userweight", "");
        tv_weight.setText(userweight);
    }

    public void setListener() {
        // Only the nickname row gets a click listener.
        rl_nickname.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            // The nickname row is handled, but nothing happens on click.
            case R.id.rl_personal_info_nickname:
                break;
        }
    }


    /**
     * GET方法请求数据
     *
     * @param url 请求地址
     * @return 返回结果中的data字段，出错时为空串
     */
    public static String GET(String url) {
        String result = "";

        try {
            JSONArray jsonArray = HttpURLConnUtils.newInstance(url);
            result = jsonArray.getJSONObject(0).getString("data");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void getData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sends judge=login and the stored userId, joined into a query string by
                    // MapToStringUtils.
                    Map<String, String> param_map = new HashMap<>();
                    param_map.put("judge", "login");
                    param_map.put("userId", userid);
                    String parms = MapToStringUtils.getStringFromOutput(param_map);
                    String urlPath = URLCollection.URL_GETUSERINFO + parms;
                    Log.v("获取用户信息：", urlPath);
                    JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
                    // A null array returns without posting any message, so the labels keep their
                    // cached preference values.
                    if (jsonArray == null) {
                        return;
                    } else {
                        Message msg = new Message();
                        msg.obj = jsonArray;
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = FAILURE;
                    handler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and setData can
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    sp = getSharedPreferences("info", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    JSONArray obj = (JSONArray) msg.obj;
                    try {
                        // Only the first element is read. A missing key throws before any put, so
                        // the catch leaves the stored preferences unchanged.
                        JSONObject jsonObject = (JSONObject) obj.get(0);
                        String status = jsonObject.getString("status");
                        Log.v("Steatus:", status);
                        // Any status other than exactly "success" leaves the cached values and
                        // labels as they are.
                        if (status.equals("success")) {
                            String uname = jsonObject.getString("username");
                            String usex = jsonObject.getString("usersex");
                            String uweight = jsonObject.getString("userweight");
                            String uheight = jsonObject.getString("userheight");
                            editor.putString("username", uname);
                            editor.putString("usersex", usex);
                            editor.putString("userweight", uweight);
                            editor.putString("userheight", uheight);
                            // commit writes synchronously, so the setData call that follows reads
                            // back the values just saved.
                            editor.commit();
                            setData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FAILURE:

                    break;
            }
        }
    };


}
