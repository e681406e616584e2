/*
 * Shows a settings list and, for a logged-in user, a logout button; a user counts as logged in
 * when the stored token is non-empty. The list always has the version entry and adds the
 * change-password entry only when logged in, and position 1 opens ChangePasswordActivity. Logout
 * wipes the "info" preferences and resets the shared flags in URLCollection. It then sends a
 * push-logout request on a background thread, finishes every activity and starts GuideActivity.
 * onCreate must run initData before setListener, because the adapter is built from the lists
 * initData fills.
 */
package com.rallanex.stopsmoking.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.adapter.SettingAdapter;
import com.rallanex.stopsmoking.base.MyApplication;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.MapToStringUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统相关设置
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listView;
	/**
	 * Replaced in initData. listTag stays empty and is passed to the adapter as it is.
	 */
	private List<String> listTag=new ArrayList<>();
	private List<String> listItem=new ArrayList<>();
	private String token,userid,channel_id;
	private SharedPreferences sp;
	private Button btn_unlogin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_personal_setting);
		sp=getSharedPreferences("info",MODE_PRIVATE);
		token=sp.getString("token","");
		userid=sp.getString("userid","");
		// Read from URLCollection's static field, not from preferences.
		channel_id=URLCollection.channel_id;
		//判断是否登陆显示登陆按钮
		initHeader();
		initData();
		initView();
		setListener();

	}
	public void initHeader(){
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

		titleBar.setTitle("设置");
		titleBar.setLeftImageResource(R.drawable.back_green);
		titleBar.setLeftText("返回");
		titleBar.setLeftTextSize(16);
		titleBar.setLeftTextColor(Color.WHITE);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		titleBar.setTitleSize(22);
		titleBar.setTitleColor(Color.WHITE);
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.GRAY);
		titleBar.setActionTextColor(Color.WHITE);
	}
	/**
	 * 初始化数据
	 */
	public void initData(){
		listTag=new ArrayList<>();
		listItem=new ArrayList<>();
		listItem.add("版本号");
		// A change-password entry at position 1 exists only when logged in, and onItemClick
		// depends on that.
		if(!"".equals(token)){
			listItem.add("修改密码");
		}
	}
	/**
	 * 初始化控件
	 */
	public void initView(){
		listView = (ListView) findViewById(R.id.lv_setting);
		btn_unlogin= (Button) findViewById(R.id.btn_login_out);
		if("".equals(token)){
			// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
			btn_unlogin.setVisibility(View.INVISIBLE);
		}else{
			btn_unlogin.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		SettingAdapter settingAdapter=new SettingAdapter(this,listItem,listTag);
		listView.setAdapter(settingAdapter);
		listView.setOnItemClickListener(this);
		btn_unlogin.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position){
			// Position 0, the version entry, has no action.
			case 1:
				intent=new Intent(this, ChangePasswordActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int tag=v.getId();
		switch (tag){
			case R.id.btn_login_out:
                // Clears every saved key at once. userid was copied to a field in onCreate, so
                // load can still send it after the wipe.
                sp.edit().clear().commit();
				// 退出登陆，再首次进入首页
                URLCollection.isLoginChange=true;
                //修改登陆状态
                URLCollection.isHomeClicked = false;
                URLCollection.isShopClicked = false;
                URLCollection.isFriendClicked = false;
                URLCollection.isPersonClicked = false;
                // Resets the shared index to 1, along with the four tab flags above.
                URLCollection.index=1;
                // The request runs on its own thread and goes on while activities close; its
                // result is only logged.
                load();
				//关闭所有页面
				MyApplication.getInstance().finishAllActivity();
				startActivity(new Intent(this,GuideActivity.class));
				break;
		}
	}
	/**
	 * Sends userid and channel_id to the push-logout URL. A null array returns silently, and the
	 * status is only written to the log.
	 */
	public void load() {
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, String> param_map =new HashMap<String, String>();
					param_map.put("userid",userid);
					param_map.put("channel_id",channel_id);
					String parms = MapToStringUtils.getStringFromOutput(param_map);
					String urlPath=URLCollection.URL_LOGOUTPUSH+parms;
					Log.v("推送（退出App）的url：",urlPath+"++++");
					JSONArray jsonArray = HttpURLConnUtils.newInstance(urlPath);
					if(jsonArray==null){
						return;
					}else {
						JSONObject jsonObject=(JSONObject)jsonArray.get(0);
						String status=jsonObject.getString("status");
						Log.v("推送链接访问是否成功：",status);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
