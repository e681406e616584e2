/*
 * Gives every Robolectric test in the package a running stub server and a fixed starting state.
 * The server is started once per test class into a shared static field. Before each test the
 * static flags of URLCollection are reset, because static values outlive a single test. Tests seed
 * a login through the app's "info" preferences and then drive the app. They use waitFor to let the
 * app's request threads finish while the main looper advances, and find, click and texts to walk
 * the visible view tree.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallanex.stopsmoking.utils.URLCollection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

/** Starts the stand-in server once for the run and helps tests wait for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by all tests of a class; subclasses query it, for example to see whether a user is
     * online.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void resetSharedState() {
        URLCollection.index = 1;
        URLCollection.isLoginChange = false;
        URLCollection.isHomeClicked = false;
        URLCollection.isShopClicked = false;
        URLCollection.isFriendClicked = false;
        URLCollection.isPersonClicked = false;
    }

    protected static SharedPreferences info() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /** Stores what LoginActivity stores for the seeded user with this id. */
    protected static void login(String userid) {
        // Index 0 is empty, so ids "1" to "3" pick the seeded names; for example, "2" picks index
        // 2. Any other number throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
        // NumberFormatException.
        String name = new String[] {"", "zhangsan", "lisi", "wangwu"}[Integer.parseInt(userid)];
        info().edit().putString("token", "t").putString("userid", userid)
                .putString("userinfo", "{\"iduserlist\":\"" + userid + "\",\"username\":\"" + name + "\"}").commit();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds (the app's
     * requests run on their own threads).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds: up to 25 s of looper clock and about 5 s of real sleeping, after
        // which the test fails. The condition is first checked after one 100 ms step, so
        // waitFor(() -> true) just advances the looper once.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The real pause gives the app's background threads time to deliver results, which the
            // next idle step then runs on the main looper.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric removes the intent it returns, so each call yields the next started screen,
        // or null when none is left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The first visible view under root that is of the class and, if text is given, shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        // An invisible view hides its whole subtree, so the search skips it and its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // When text is given, the type must be TextView or a subclass, because the match casts to
        // TextView. The search is depth-first, parent before children, and returns the first hit.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        // Throws NullPointerException when no visible TextView shows exactly this text.
        find(root, TextView.class, text).performClick();
    }

    /** Every visible text under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, and the list keeps depth-first order, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
