/*
 * Base for every screen. onCreate registers the activity with MyApplication and onDestroy removes
 * it again, so MyApplication.finishAllActivity can close all open screens at once. initTitleBar
 * styles the TitleBar of the content view the subclass has already set, and makes its left button
 * finish the screen.
 */
package com.rallanex.stopsmoking.activity.root;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rallanex.stopsmoking.R;
import com.rallanex.stopsmoking.base.MyApplication;
import com.rallanex.stopsmoking.common.TitleBar;

/**
 * Every screen joins the application's list of open activities while it lives.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate; MyApplication.getInstance() is already set
        // because the Application's onCreate runs before any activity is created.
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so a destroyed screen no longer sits in the list that
        // finishAllActivity walks.
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows R.layout.activity_titled's title bar with the title and a 返回 that closes the screen.
     */
    protected TitleBar initTitleBar(String title) {
        // The layout given to setContentView must contain a TitleBar with id title_bar, otherwise
        // the cast or the calls below fail.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.bar_color));
        titleBar.setTitle(title);
        // Sizes go through TextView.setTextSize(float), so 22 and 16 are sp units.
        titleBar.setTitleSize(22);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setLeftImageResource(R.drawable.back_green);
        titleBar.setLeftText("返回");
        titleBar.setLeftTextSize(16);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returned so a subclass can add actions or restyle the bar further.
        return titleBar;
    }
}
