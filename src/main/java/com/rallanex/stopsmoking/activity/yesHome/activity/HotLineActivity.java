/*
 * Shows the bundled hotline.html in a WebView under the title bar, with JavaScript on and a
 * JSOperation bound to the page as client.
 */
package com.rallanex.stopsmoking.activity.yesHome.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;
import com.rallanex.stopsmoking.utils.JSOperation;

/**
 * 热线：its page's number opens the dialer through client.gotoCall.
 */
public class HotLineActivity extends BaseActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_no2);
        initTitleBar("热线");
        WebView webView = (WebView) findViewById(R.id.web_no);
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl because WebView exposes injected objects only to
        // pages loaded after the call.
        webView.addJavascriptInterface(new JSOperation(this), "client");
        webView.loadUrl("file:///android_asset/xj/hotline.html");
    }
}
