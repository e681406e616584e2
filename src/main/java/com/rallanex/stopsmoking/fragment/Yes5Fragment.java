/*
 * Web tab that loads xj/daohang.html through YesWebFragment.
 */
package com.rallanex.stopsmoking.fragment;

/**
 * 导航
 */
public class Yes5Fragment extends YesWebFragment {

    public static Yes5Fragment newInstance(String name) {
        return withName(new Yes5Fragment(), name);
    }

    @Override
    protected String page() {
        return "xj/daohang.html";
    }
}
