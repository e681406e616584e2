/*
 * Web tab that loads xj/jingzhun.html through YesWebFragment.
 */
package com.rallanex.stopsmoking.fragment;

/**
 * 精准
 */
public class Yes4Fragment extends YesWebFragment {

    public static Yes4Fragment newInstance(String name) {
        return withName(new Yes4Fragment(), name);
    }

    @Override
    protected String page() {
        return "xj/jingzhun.html";
    }
}
