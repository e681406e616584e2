/*
 * Validates the old, new and repeated passwords, then sends them to the server and shows the reply
 * as a toast. onCreate reads the token and the stored user record from the "info" preferences
 * before any click, so onClick can put both into the request URL. The request runs in
 * HttpAsyncTask: GET runs off the main thread, and onPostExecute shows the result on the main
 * thread. initHeader sets up the title bar, and its back action closes the screen.
 */
package com.rallanex.stopsmoking.activity.personal;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rallanex.stopsmoking.Entity.UserInfoBean;
import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.StringToObjectUtil;
import com.rallanex.stopsmoking.utils.URLCollection;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_new_password, et_old_password, et_repassword;
	private Button btn_change;
	private String old_password,new_password,re_password,token,url;
	private ProgressBar progressBar;
	private SharedPreferences sharedPreferences;
	private UserInfoBean userInfoBean;
	private ChangePasswordActivity activity;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_change_password);
		activity=this;
		sharedPreferences = getSharedPreferences("info",MODE_PRIVATE);
		token=sharedPreferences.getString("token","");
		// Defaults to an empty string when no user record has been saved.
		String userinfo = sharedPreferences.getString("userinfo","");
		userInfoBean = StringToObjectUtil.objectFromString(userinfo,UserInfoBean.class);
		initHeader();
		initViews();
		setListener();
	}

	public void initHeader(){
		final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		boolean immersive = false;
		// On API 19 and 20 only the translucent status flag is set. On 21 and up, the window draws
		// a transparent status bar itself. On older versions the bar stays non-immersive.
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

		titleBar.setTitle("修改密码");
		titleBar.setLeftImageResource(R.drawable.back_green);
		titleBar.setLeftText("返回");
		titleBar.setLeftTextSize(16);
		titleBar.setLeftTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePasswordActivity.this.finish();
			}
		});
		titleBar.setTitleSize(22);
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.GRAY);
		titleBar.setActionTextColor(Color.WHITE);
	}
	/**
	 * 初始化控件
	 */
	public void initViews(){
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_repassword = (EditText) findViewById(R.id.et_change_repassword);
		btn_change = (Button) findViewById(R.id.btn_change);
	}
	/**
	 * 设置监听
	 */
	public void setListener(){
		btn_change.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		old_password = et_old_password.getText().toString();
		new_password = et_new_password.getText().toString();
		re_password = et_repassword.getText().toString();
		// The checks run in order, and only the first failing one shows a toast. For example,
		// empty old and new fields report only the old password.
		if(old_password.equals("")){
			Toast.makeText(this,"旧密码不能为空",Toast.LENGTH_SHORT).show();
		}else if(new_password.equals("")){
			Toast.makeText(this,"新密码不能为空",Toast.LENGTH_SHORT).show();
		}else if(re_password.equals("")){
			Toast.makeText(this,"确认密码不能为空",Toast.LENGTH_SHORT).show();
		}else if(!new_password.equals(re_password)){
			Toast.makeText(this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
		}else{
            // When this branch runs, re_password equals new_password, so newpassword and
            // newpassword2 always carry the same encoded value. The token is appended without
            // encoding.
            String url = URLCollection.URL_LOGIN + "token="+token+"&userid="+userInfoBean.getIduserlist()+"&password="+encode(old_password)+"&newpassword="+encode(new_password)+"&newpassword2="+encode(re_password);
			new HttpAsyncTask().execute(url);
		}
	}
	/**
	 * 对参数值做URL编码
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * GET方法请求数据
	 *
	 * @param url 请求地址
	 * @return 返回结果中的data字段，出错时为null
	 */
	public String GET(String url) {
		String result = null;
		try {
            JSONArray jsonArray = HttpURLConnUtils.newInstance(url);
            result = jsonArray.getJSONObject(0).getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return GET(urls[0]);
		}

		// onPostExecute所做的处理主要有：由doInBackground的结果，做界面的更新
		@Override
		protected void onPostExecute(String result) {
			try {
				if(result.equals("update success")){
					Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True on API 19 and later.
	 */
	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * True on API 21 and later. It is checked together with hasKitKat to pick one of the two
	 * header styles.
	 */
	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
