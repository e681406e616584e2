/*
 * Builds the side menu for an activity: a SlidingMenu whose menu is a WebView showing
 * xj/drawer.html, with JavaScript on and a JSOperation bound as client. initSlidingMenu attaches
 * the menu to the activity and returns it so the caller can keep a reference.
 */
package com.rallanex.stopsmoking.view;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.rallanex.stopsmoking.utils.JSOperation;

/**
 * 侧滑目录：菜单是一个显示目录页的 WebView。
 */
public class DrawerView {

    private final AppCompatActivity activity;

    public DrawerView(AppCompatActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public SlidingMenu initSlidingMenu() {
        SlidingMenu slidingMenu = new SlidingMenu(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // The JSOperation gets the same SlidingMenu that will hold this WebView, created just
        // above.
        webView.addJavascriptInterface(new JSOperation(activity, slidingMenu), "client");
        webView.loadUrl("file:///android_asset/xj/drawer.html");
        slidingMenu.setMenu(webView);
        slidingMenu.attachToActivity(activity);
        return slidingMenu;
    }
}
