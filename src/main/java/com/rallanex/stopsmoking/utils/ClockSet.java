/*
 * Schedules the wake-up broadcasts that AutoReceiver handles, packing the message text, time and
 * ids into the intent extras. setClock makes a daily reminder with action VIDEO_TIMER, and
 * setPushClock makes a single push with action CONT_TIMER. The id doubles as the PendingIntent
 * request code, so scheduling again with the same id and action replaces the earlier alarm rather
 * than adding a second one.
 */
package com.rallanex.stopsmoking.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class ClockSet extends ContextWrapper {

    /**
     * Used only as the repeat period of the pre-KITKAT setRepeating call in setClock.
     */
    private long INTERVAL = AlarmManager.INTERVAL_DAY; //1天
    Context context;

    public ClockSet(Context base) {
        super(base);
        context = base;
    }

    public void setClock(String cont, int hour, int minute, int id) {

        //获取AlarmManager系统服务
        //这里有一点需要注意的是
        // 不同版本(api < 19  设置精确闹钟和不精确闹钟是不同的)
        Intent intent = new Intent(context, AutoReceiver.class);

        intent.setAction("VIDEO_TIMER");
        intent.putExtra("cont", cont);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("id", id);

        // FLAG_UPDATE_CURRENT overwrites the extras of an existing matching PendingIntent, so a
        // re-armed alarm carries the newest text and time.
        PendingIntent sender = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The trigger is today at hour:minute:01, or tomorrow if that time has already passed.
        // For example, set 7:00 at 9:00: it goes off at 7:00 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Before KITKAT, setRepeating is exact and repeats daily. From KITKAT on, repeating alarms
        // may be batched, so a single exact alarm is set and AutoReceiver re-arms it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL, sender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

        Log.v("完成*********", "*****");
    }

    public void setPushClock(String cont, int hour, int minute, int id, int type, int contid) {

        //获取AlarmManager系统服务
        //这里有一点需要注意的是
        // 不同版本(api < 19  设置精确闹钟和不精确闹钟是不同的)
        Intent intent = new Intent(context, AutoReceiver.class);

        intent.setAction("CONT_TIMER");
        intent.putExtra("cont", cont);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("contid", contid);

        PendingIntent sender = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Unlike setClock, a time already past today is not moved to tomorrow, so the alarm is set
        // for a past moment.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }

        Log.v("完成**||||||**", "***+++++***");
    }

}
