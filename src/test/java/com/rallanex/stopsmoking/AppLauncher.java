package com.rallanex.stopsmoking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.activity.root.WelcomeActivity;
import com.rallanex.stopsmoking.activity.root.YesRootActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.server.StubServer;

/**
 * Starts the app as the phone does, with Robolectric as its host and the stand-in server on this
 * machine: the launcher screen, the guide after the 2 s splash, then the main screen after 进入.
 * It prints the open screen and its visible texts at each step. Not a test: see the README.
 */
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void show(String step, Activity activity) {
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ": "
                + AppTestBase.texts(activity.getWindow().getDecorView()));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            System.out.println("server: " + StubServer.start().base());
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            show("launch", welcome);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            show("after 2 s", guide);
            guide.findViewById(R.id.btn_guide_enter).performClick();
            next = shadowOf(guide).getNextStartedActivity();
            show("after 进入", Robolectric.buildActivity(YesRootActivity.class, next).setup().get());
        }
    }
}
