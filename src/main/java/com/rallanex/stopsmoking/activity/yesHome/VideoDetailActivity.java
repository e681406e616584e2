/*
 * Shows the shared titled layout with the title 视频, the same title VideoActivity uses.
 */
package com.rallanex.stopsmoking.activity.yesHome;

import android.os.Bundle;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.activity.root.BaseActivity;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initTitleBar, which looks up the bar in this layout.
        setContentView(R.layout.activity_titled);
        initTitleBar("视频");
    }
}
