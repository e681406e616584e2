/*
 * Shows the shared titled layout and nothing else, with the title taken from the starting intent.
 */
package com.rallanex.stopsmoking.activity.yesHome;

import android.os.Bundle;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;

/**
 * 问答详情：标题是启动它的 name
 */
public class QuestionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        // getStringExtra returns null when the intent carries no name extra.
        initTitleBar(getIntent().getStringExtra("name"));
    }
}
