/*
 * Shows the shared titled layout with a 成就 title bar and nothing else.
 */
package com.rallanex.stopsmoking.activity.personal;

import android.os.Bundle;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;

/**
 * 成就
 */
public class AchieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initTitleBar, which looks up the bar in this layout.
        setContentView(R.layout.activity_titled);
        initTitleBar("成就");
    }
}
