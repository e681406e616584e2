package com.rallanex.stopsmoking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rallanex.stopsmoking.activity.root.YesRootActivity;
import com.rallanex.stopsmoking.utils.JSOperation;

/**
 * A tab of the main screen: a WebView that shows the tab's page, whose scripts reach the app
 * through client.
 */
public abstract class YesWebFragment extends Fragment {

    /**
     * Returns the same fragment typed as its subclass, so newInstance can return it directly.
     */
    static <T extends YesWebFragment> T withName(T fragment, String name) {
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page under file:///android_asset/. */
    protected abstract String page();

    /**
     * The default client gets the activity and its slidingMenu; subclasses may override it to pass
     * more.
     */
    protected JSOperation client(YesRootActivity activity) {
        return new JSOperation(activity, activity.slidingMenu);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is made each time the view is created, so the page reloads whenever the
        // fragment's view is rebuilt.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The cast requires a YesRootActivity host; any other host throws ClassCastException.
        webView.addJavascriptInterface(client((YesRootActivity) getActivity()), "client");
        webView.loadUrl("file:///android_asset/" + page());
        return webView;
    }
}
