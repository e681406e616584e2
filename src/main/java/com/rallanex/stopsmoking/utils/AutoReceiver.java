/*
 * Handles the two alarms scheduled by ClockSet: VIDEO_TIMER shows a daily reminder and re-arms
 * itself, and CONT_TIMER shows a one-off push carrying a type and a content id. Each branch reads
 * the alarm's target hour and minute from the intent. It notifies only if that time is now or
 * still ahead today, so a broadcast delivered after its minute has passed is dropped.
 */
package com.rallanex.stopsmoking.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class AutoReceiver extends BroadcastReceiver {

    private final static int NOTIFICATION_FLAG = 1;
    int count = 1;

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("VIDEO_TIMER")) {
            final String cont = intent.getStringExtra("cont");
            final int hour = intent.getIntExtra("hour", 0);
            final int minute = intent.getIntExtra("minute", 0);
            final int id = intent.getIntExtra("id", 0);



            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = mCalendar.get(Calendar.MINUTE);

            Log.v("当前时间",mHour+":"+mMinute);
            // Example: for an alarm at 7:00 delivered at 7:00, hour==mHour and 0>=0 hold, so it
            // notifies. Delivered at 7:01, 0>=1 fails and nothing is shown. Missing extras default
            // to 0, i.e. midnight.
            if (hour>mHour){
                NotificationUtils notificationUtils = new NotificationUtils(context);
                notificationUtils.sendNotification(id, "烟燃APP", cont);
            }else if (hour==mHour && minute>=mMinute){
                NotificationUtils notificationUtils = new NotificationUtils(context);
                notificationUtils.sendNotification(id, "烟燃APP", cont);
            }

            // re-arm the alarm after a minute, since setExact does not repeat
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The wait lets the current minute pass, so the time computed by setClock
                        // is already behind the clock and rolls to tomorrow instead of firing
                        // again today.
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Below KITKAT, setClock used setRepeating, which fires daily by itself, so
                    // only exact alarms need to be set again here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ClockSet cs = new ClockSet(context);
                        cs.setClock(cont, hour, minute, id);
                    }
                }
            }.start();

            count++;
            Log.i(ContentValues.TAG, "1111");
        } else if (intent.getAction().equals("CONT_TIMER")) {
            final String cont = intent.getStringExtra("cont");
            final int hour = intent.getIntExtra("hour", 0);
            final int minute = intent.getIntExtra("minute", 0);
            final int id = intent.getIntExtra("id", 0);
            // type defaults to 3 and contid to 0 when absent. Both are passed through untouched to
            // NotificationUtilsTwo.
            final int type = intent.getIntExtra("type", 3);
            final int contid = intent.getIntExtra("contid", 0);


            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = mCalendar.get(Calendar.MINUTE);

            Log.v("当前时间",mHour+":"+mMinute);
            Log.v("当前通知的id",id+"");
            if (hour>mHour){
                NotificationUtilsTwo notificationUtilsTwo = new NotificationUtilsTwo(context);
                notificationUtilsTwo.sendNotification(id, "烟燃APP", cont, type, contid);
            }else if (hour==mHour && minute>=mMinute){
                NotificationUtilsTwo notificationUtilsTwo = new NotificationUtilsTwo(context);
                notificationUtilsTwo.sendNotification(id, "烟燃APP", cont, type, contid);
            }

        }
    }
}
