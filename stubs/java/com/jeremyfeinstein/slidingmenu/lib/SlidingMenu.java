package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the sliding menu library (stubs/, see README): attached over the
 * activity's content, it shows its menu view on the left part of the screen with showMenu and
 * hides it with showContent or a tap beside the menu. It does not slide or follow swipes.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_NONE = 2;

    public SlidingMenu(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
    }

    /** The menu takes four fifths of the screen's width. */
    public void setMenu(View menu) {
        removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        menu.setBackgroundColor(Color.WHITE);
        addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /** The menu never follows a swipe, so every mode behaves as TOUCHMODE_NONE. */
    public void setTouchModeAbove(int mode) {
    }
}
