/*
 * Robolectric tests of the reminder flow: ClockSet schedules alarms, fireAlarms delivers them by
 * sending each PendingIntent, and the posted notifications are read back from the shadow
 * NotificationManager. tap sends a notification's contentIntent and returns the activity intent it
 * started, so one test checks which reminders post and the other which detail screen a tapped push
 * opens.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rallanex.stopsmoking.activity.yesHome.QuestionDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoDetailActivity;
import com.rallanex.stopsmoking.utils.ClockSet;
import com.rallanex.stopsmoking.utils.NotificationClickReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

public class ReminderTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers every scheduled alarm to its receiver, as the alarm service does at its time. */
    private void fireAlarms() throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Every alarm in the list is sent at once, whatever its trigger time, so a reminder set
        // for tomorrow is delivered too.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            alarm.operation.send();
        }
        waitFor(() -> true);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reminderNotifiesAtItsTimeButNotWhenAlreadyPast() throws Exception {
        // at 00:00 no time of the day has passed yet
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0 && Calendar.getInstance().get(Calendar.MINUTE) == 0) {
            // Waiting until the clock leaves 00:00 makes the 0:00 reminder below already past when
            // set: a run at 10:15 puts 23:59 later today and 0:00 tomorrow.
            Thread.sleep(1000);
        }
        new ClockSet(app).setClock("该吃戒烟药了", 23, 59, 3);
        new ClockSet(app).setClock("早饭后吃药", 0, 0, 4);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // a time already past today is set for tomorrow
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
        // Both alarms are delivered, so the one expected notification shows that the 0:00 reminder
        // posts nothing while the 23:59 one does.
        fireAlarms();
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("烟燃APP", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("该吃戒烟药了", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Sends the contentIntent of each notification with this text, then returns the next intent
     * the shadow application recorded as started, or null.
     */
    private Intent tap(String text) throws Exception {
        for (Notification notification : notifications()) {
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                notification.contentIntent.send();
            }
        }
        waitFor(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheDetailOfItsType() throws Exception {
        // The type and content arguments reach the tap: type 1 with 33 and type 2 with 12 must
        // open the question and video detail screens with those ids.
        new ClockSet(app).setPushClock("今日问答", 23, 59, 507, 1, 33);
        fireAlarms();
        new ClockSet(app).setPushClock("今日视频", 23, 59, 508, 2, 12);
        fireAlarms();
        Intent detail = tap("今日问答");
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(33, detail.getIntExtra("id", 0));

        detail = tap("今日视频");
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("id", 0));

        // getNextStartedActivity takes each intent off the queue, so null here means the receiver
        // started nothing for type 5.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("type", 5).putExtra("contid", 12));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
