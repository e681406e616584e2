/*
 * Web tab that loads xj/kepu.html through YesWebFragment.
 */
package com.rallanex.stopsmoking.fragment;

/**
 * 科普
 */
public class Yes1Fragment extends YesWebFragment {

    public static Yes1Fragment newInstance(String name) {
        return withName(new Yes1Fragment(), name);
    }

    @Override
    protected String page() {
        return "xj/kepu.html";
    }
}
