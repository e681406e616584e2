/*
 * Shows a local HTML medication-time page in a WebView and connects it to a TitleBar. The page
 * receives the user id as a query parameter and can call Java through the "client" interface. It
 * also signals the activity by navigating to app: URLs, which the WebViewClient catches to switch
 * the title bar's single action between a plus button and a "取消" button. Those buttons run the
 * page's addInfo() and gobackpre() JavaScript functions, and switching to the cancel button first
 * removes stored push entries.
 */
package com.rallanex.stopsmoking.activity.yesHome;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.common.TitleBar;
import com.rallanex.stopsmoking.utils.JSOperation;

/**
 * Description: 药箱
 */
public class PeiyaoActivity extends BaseActivity {

    // WebView
    private WebView webView;
    // userid
    private String userid;
    //定义sharedpreferences
    private SharedPreferences sp;
    private TitleBar titleBar;
    private int aa=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_no2);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        userid = sp.getString("userid","");
        webView = (WebView) findViewById(R.id.web_no);
        initWebView();
        titleBar();
    }

    //快速清理sharedpre指定节点
    public void deleteInfo(){
        // Removes push_med, push_time and push_num for indexes 0 through 49 only, so a key such as
        // push_med50 survives. Because commit sits inside the loop, the file is written
        // synchronously 50 times.
        SharedPreferences.Editor editor = sp.edit();
        for (int ii=0;ii<50;ii++){
            editor.remove("push_med" + ii);
            editor.remove("push_time" + ii);
            editor.remove("push_num" + ii);
            editor.commit();
        }
    }

    //设置标题栏
    public void titleBar() {
        // titleBar
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        boolean immersive = false;
        // Only API 19 and 20 use the translucent status flag. API 21 and up draw the status bar
        // background themselves, lay out under it and paint it transparent. Below API 19,
        // immersive stays false and the window is left unchanged.
        if (hasKitKat() && !hasLollipop()) {
            immersive = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
            immersive = true;
        }
        titleBar.setImmersive(immersive);

        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));
        titleBar.setTitle("");
        titleBar.setLeftImageResource(R.drawable.back_green);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextSize(16.0f);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeiyaoActivity.this.finish();
            }
        });
        createAddButton(titleBar);
        titleBar.setTitleSize(22.0f);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.WHITE);
    }
    public void createAddButton(TitleBar titleBar){
        // Clearing first keeps exactly one action, since createAddButton and createCancelButton swap
        // the plus button and the "取消" button back and forth.
        titleBar.removeAllActions();
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.jiahao) {
            @Override
            public void performAction(View view) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        PeiyaoActivity.this.webView.loadUrl("javascript:addInfo()");
                    }
                }); // post() 使loadUrl方法被post到最下面了
            }
        });
    }

    public void createCancelButton(TitleBar titleBar){
        titleBar.removeAllActions();
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.addAction(new TitleBar.TextAction("取消") {
            @Override
            public void performAction(View view) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        PeiyaoActivity.this.webView.loadUrl("javascript:gobackpre()");
                    }
                });
            }
        });
    }
    //初始化WebView
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView() {
        //可读取Android 文件
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        webView.clearCache(true);
        // JavaScript must be enabled both for the page's own script and for the javascript: URLs
        // that the title-bar actions load; DOM storage gives the page localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);// 开启DOM storage API 功能
        webView.setVerticalScrollBarEnabled(false);
        // The user id travels in the query string, because the page reads it from its own URL
        // rather than through a Java call.
        webView.loadUrl("file:///android_asset/xj/medtime_xj.html?userid="+userid);
        //用于JS调用Android的代码
        webView.addJavascriptInterface(new JSOperation(this), "client");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //点击事件监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. Known app: hosts are
                // handled here, unknown app: hosts fall back to the default, and any other scheme
                // returns false so the WebView loads it itself.
                boolean handled=true;
                final Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("app")) {
                    if (uri.getAuthority().equals("changebtn")) {
                        //更改按钮
                        deleteInfo();//调用清理功能！
                        createCancelButton(titleBar);
                    } else if (uri.getAuthority().equals("changebackbtn")) {
                        //更改按钮
                        createAddButton(titleBar);
                    } else if (uri.getAuthority().equals("setwarntime")) {
                        //点击设置闹钟事件
                        String  p_med = uri.getQueryParameter("p_med");
                        String  p_time = uri.getQueryParameter("p_time");
                        String  num = uri.getQueryParameter("num");
                        Log.v("参数",p_med+p_time+num);
                    }else {
                        //其它app链接交给默认处理
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    handled = false;
                }
                return handled;
            }

        });
    }



    public static boolean hasKitKat() {
        // KITKAT is API 19, and LOLLIPOP in hasLollipop is API 21; titleBar uses both checks to
        // pick a status-bar mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
