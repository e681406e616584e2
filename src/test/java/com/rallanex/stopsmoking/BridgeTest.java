/*
 * Checks the JSOperation object that the app's web pages reach under the name "client". Each test
 * calls its methods directly, as a page script would, and asserts what the call leaves behind:
 * stored preferences, started screens, toasts and title bar changes. The helpers fetch the
 * registered interface from a WebView's shadow, taken either from the fragment in the main
 * screen's R.id.tb container or from the first child of the sliding drawer. The last test reads
 * the page files under src/main/assets/xj and requires every client call in them to name a method
 * marked @JavascriptInterface.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanex.stopsmoking.activity.root.DatiAcitity;
import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.activity.root.LoginActivity;
import com.rallanex.stopsmoking.activity.root.YesRootActivity;
import com.rallanex.stopsmoking.activity.yesHome.DakaActivity;
import com.rallanex.stopsmoking.activity.yesHome.FriendActivity;
import com.rallanex.stopsmoking.activity.yesHome.PeiyaoActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.HotLineActivity;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.JSOperation;
import com.rallanex.stopsmoking.utils.URLCollection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BridgeTest extends AppTestBase {

    private static JSOperation client(WebView page) {
        return (JSOperation) shadowOf(page).getJavascriptInterface("client");
    }

    /** The client of the main screen's first page, 导航. */
    private static JSOperation navigation(YesRootActivity root) {
        // On a fresh main screen this container holds the navigation page, as LaunchTest checks
        // through its loaded URL.
        Fragment shown = root.getSupportFragmentManager().findFragmentById(R.id.tb);
        return client((WebView) shown.getView());
    }

    private static JSOperation drawer(YesRootActivity root) {
        return client((WebView) root.slidingMenu.getChildAt(0));
    }

    @Test
    public void medicineBoxStoresRemindersAndSwapsItsButton() {
        login("1");
        PeiyaoActivity box = Robolectric.buildActivity(PeiyaoActivity.class).setup().get();
        WebView page = (WebView) box.findViewById(R.id.web_no);
        View bar = box.findViewById(R.id.title_bar);
        // The page URL carries the id of the user stored by login("1").
        assertEquals("file:///android_asset/xj/medtime_xj.html?userid=1", shadowOf(page).getLastLoadedUrl());

        // The test expects the reminder under keys ending in 0, one key each for the medicine
        // name, the time and the number.
        client(page).setwarntime("戒烟药", "08:30", "0");
        assertEquals("戒烟药", info().getString("push_med0", ""));
        assertEquals("08:30", info().getString("push_time0", ""));
        assertEquals("0", info().getString("push_num0", ""));

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://changebtn"));
        assertFalse(info().contains("push_med0"));
        assertNotNull(find(bar, TextView.class, "取消"));
        assertNull(find(bar, ImageView.class, null));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://changebackbtn");
        assertNull(find(bar, TextView.class, "取消"));
        assertNotNull(find(bar, ImageView.class, null));
    }

    @Test
    public void navigationAsksVisitorsToLogIn() {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        // With no token stored, the link opens the login screen instead of the linked one.
        navigation(root).gotoLink(1);
        assertEquals(LoginActivity.class.getName(), nextStarted(root));
    }

    @Test
    public void navigationOpensAScreenAndTogglesTheMenu() throws Exception {
        login("1");
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        // pages call the bridge on a thread of their own
        Throwable[] failure = new Throwable[1];
        // The call runs off the main thread, as a page script would. A throwable is kept in the
        // array because the lambda can't assign a local, and it is checked after join.
        Thread bridgeThread = new Thread(() -> {
            try {
                navigation(root).gotoLink(1);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // One looper step runs any work the bridge posted to the main thread before the screen and
        // drawer are checked.
        waitFor(() -> true);
        assertNull(failure[0]);
        assertEquals(DakaActivity.class.getName(), nextStarted(root));
        assertTrue(root.slidingMenu.isMenuShowing());
    }

    @Test
    public void shopLinkRestartsTheMainScreenOnTheShopTab() throws Exception {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        // Link 7 finishes this screen and starts a new main screen whose intent selects the shop
        // tab. The new instance is built from that intent so its shown page can be read.
        navigation(root).gotoLink(7);
        assertTrue(root.isFinishing());
        Intent restart = shadowOf(root).getNextStartedActivity();
        assertEquals(YesRootActivity.class.getName(), restart.getComponent().getClassName());
        YesRootActivity again = Robolectric.buildActivity(YesRootActivity.class, restart).setup().get();
        assertEquals("file:///android_asset/xj/shangcheng.html", MainScreenTest.shownPage(again));
        assertEquals(1, URLCollection.index);
    }

    @Test
    public void logOutLinkClearsTheLoginReportsItAndOpensTheGuide() throws Exception {
        login("1");
        // Calling the push URL first marks user 1 online on the server, so the final wait can see
        // the logout report set it offline.
        HttpURLConnUtils.newInstance(URLCollection.URL_OPENPUSH + "userid=1&channel_id=");
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        navigation(root).gotoLink(10);
        // Logging out empties the whole preferences file, not only the token.
        assertTrue(info().getAll().isEmpty());
        assertTrue(root.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted(root));
        waitFor(() -> !server.isOnline("1"));
    }

    @Test
    public void drawerQuitStateOpensTheQuizOnceThenTheMainScreen() {
        // The quiz link toggles quitstate: "0" opens the quiz and stores "1", while "1" stores "0"
        // and restarts the main screen.
        info().edit().putString("quitstate", "0").commit();
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        drawer(root).gotoRoot(7);
        assertEquals(DatiAcitity.class.getName(), nextStarted(root));
        assertEquals("1", info().getString("quitstate", ""));

        YesRootActivity second = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        drawer(second).gotoRoot(7);
        assertEquals("0", info().getString("quitstate", ""));
        assertTrue(second.isFinishing());
        assertEquals(YesRootActivity.class.getName(), nextStarted(second));

        drawer(second).gotoRoot(10);
        assertEquals(FriendActivity.class.getName(), nextStarted(second));
    }

    @Test
    public void raceToastAndHotlineDialer() {
        HotLineActivity hotline = Robolectric.buildActivity(HotLineActivity.class).setup().get();
        WebView page = (WebView) hotline.findViewById(R.id.web_no);
        assertEquals("file:///android_asset/xj/hotline.html", shadowOf(page).getLastLoadedUrl());
        client(page).gotoCall("4008885531");
        Intent dial = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008885531", dial.getDataString());

        // The ratio is shown as a percentage after the given name: 0.1234 times 100 gives 12.34%.
        client(page).getRace(0.1234f, "rs1051730");
        assertEquals("rs1051730携带该变异的比例:12.34%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesExistAndCallOnlyTheBridge() throws Exception {
        Set<String> bridge = new HashSet<>();
        for (Method method : JSOperation.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                bridge.add(method.getName());
            }
        }
        String[] pages = {"daohang", "drawer", "kepu", "jingzhun", "shangcheng", "wode", "hotline", "medtime_xj"};
        for (String name : pages) {
            // The path is relative, so the test must run with the module folder as its working
            // directory.
            File page = new File("src/main/assets/xj/" + name + ".html");
            String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
            // Captures the method name of each client.name( call; for example, gotoLink from
            // client.gotoLink(1).
            Matcher call = Pattern.compile("client\\.(\\w+)\\(").matcher(html);
            // Each page must call the bridge at least once. This find also moves the matcher to
            // the first call, which is why the loop below checks that match before finding again.
            assertTrue(name, call.find());
            do {
                assertTrue(name + " calls " + call.group(1), bridge.contains(call.group(1)));
            } while (call.find());
        }
    }
}
