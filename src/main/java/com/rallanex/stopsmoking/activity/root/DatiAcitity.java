/*
 * Shows a screen titled 答题 with the activity_titled layout; beyond what BaseActivity does, it adds
 * only this layout and title.
 */
package com.rallanex.stopsmoking.activity.root;

import android.os.Bundle;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;

/**
 * 答题
 */
public class DatiAcitity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        initTitleBar("答题");
    }
}
