/*
 * Application singleton that keeps the list of live activities, which BaseActivity adds to and
 * removes from. getInstance returns null until this class's onCreate has run.
 */
package com.rallanex.stopsmoking.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities so that they can all be closed at once.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //关闭所有页面
    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity call cannot change the list that is being
        // iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        // Emptied at once because each activity's onDestroy, and with it its own removal, runs
        // later.
        activityList.clear();
    }

    //退出程序
    public void AppExit() {
        // Only finishes the listed screens; nothing here ends the process.
        finishAllActivity();
    }
}
