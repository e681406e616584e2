/*
 * Web tab that loads xj/shangcheng.html through YesWebFragment.
 */
package com.rallanex.stopsmoking.fragment;

/**
 * 商城
 */
public class Yes2Fragment extends YesWebFragment {

    public static Yes2Fragment newInstance(String name) {
        return withName(new Yes2Fragment(), name);
    }

    @Override
    protected String page() {
        return "xj/shangcheng.html";
    }
}
