/*
 * Web tab that loads xj/wode.html with its own JSOperation client.
 */
package com.rallanex.stopsmoking.fragment;

import com.rallanex.stopsmoking.activity.root.YesRootActivity;
import com.rallanex.stopsmoking.utils.JSOperation;

/**
 * 我的
 */
public class Yes3Fragment extends YesWebFragment {

    public static Yes3Fragment newInstance(String name) {
        return withName(new Yes3Fragment(), name);
    }

    @Override
    protected String page() {
        return "xj/wode.html";
    }

    @Override
    protected JSOperation client(YesRootActivity activity) {
        // Unlike the default, it also passes this fragment to the three-argument JSOperation
        // constructor.
        return new JSOperation(activity, activity.slidingMenu, this);
    }
}
