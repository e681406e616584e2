/*
 * Checks the start-up path. After two seconds of looper clock, the splash screen opens either the
 * guide or, for a returning user, the main screen, and a launched main screen shows the navigation
 * page and five tabs. A second test seeds a server reminder for today and a stored medicine
 * reminder. It then checks that start-up schedules one alarm for each and reports the user online.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.activity.root.WelcomeActivity;
import com.rallanex.stopsmoking.activity.root.YesRootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensGuideAfterTwoSecondsAndGuideOpensMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing starts before the two-second delay has run on the looper.
        assertEquals(null, nextStarted(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertEquals(YesRootActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());

        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        List<String> texts = texts(root.findViewById(R.id.bottom_navigation_bar));
        assertTrue(texts.toString(), texts.containsAll(List.of("科普", "精准", "导航", "商城", "我的")));
        WebView page = (WebView) root.getSupportFragmentManager().findFragmentById(R.id.tb).getView();
        assertEquals("file:///android_asset/xj/daohang.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void launchSetsServerAndMedicineRemindersAndReportsTheOpening() throws Exception {
        // The reminder is dated today so that start-up treats it as today's reminder.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.addReminder(today, 41, 2, 12, "23:58", "今天也不要吸烟");
        login("3");
        // Unlike the first test, a stored flag makes the splash screen open the main screen
        // instead of the guide.
        info().edit().putString("flag", "2").putString("push_med0", "戒烟药").putString("push_time0", "21:15").commit();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(YesRootActivity.class.getName(), nextStarted(welcome));
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        // Alarms are set from a background request, so the test waits for both alarms and for the
        // server to see user 3 online.
        waitFor(() -> alarms.getScheduledAlarms().size() == 2 && server.isOnline("3"));

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // The server reminder becomes a CONT_TIMER alarm that carries its content id. The
            // stored medicine reminder becomes a VIDEO_TIMER alarm that carries the medicine name.
            if ("CONT_TIMER".equals(intent.getAction())) {
                assertEquals(541, shadowOf(alarm.operation).getRequestCode());
                assertEquals(12, intent.getIntExtra("contid", 0));
                // The trigger time is formatted as a zero-padded hour and minute; for example,
                // 9:05 gives 09:05.
                assertEquals("23:58", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
            } else {
                assertEquals("VIDEO_TIMER", intent.getAction());
                assertEquals("戒烟药", intent.getStringExtra("cont"));
                assertEquals("21:15", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
            }
        }
    }
}
