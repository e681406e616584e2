/*
 * Checks the main screen's tabs, title bar, drawer and back key. Each tab shows a fragment holding
 * a WebView, and shownPage finds the visible fragment and returns the URL last loaded into it. The
 * mine tab needs a stored token; without one it opens the login screen and leaves the page
 * unchanged. BridgeTest also uses shownPage to read the tab of a restarted main screen.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.rallanex.stopsmoking.activity.personal.SettingActivity;
import com.rallanex.stopsmoking.activity.root.LoginActivity;
import com.rallanex.stopsmoking.activity.root.YesRootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    /** The page of the fragment that the main screen shows now. */
    static String shownPage(YesRootActivity root) throws Exception {
        // One looper step lets pending fragment transactions commit before the fragments are read.
        waitFor(() -> true);
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            // Returns the page of the first added fragment that is not hidden, or null if there is
            // none; that fragment's view must be a WebView.
            if (fragment.isAdded() && !fragment.isHidden()) {
                return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirPagesAndTitles() throws Exception {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        BottomNavigationBar tabs = (BottomNavigationBar) root.findViewById(R.id.bottom_navigation_bar);
        // Each entry holds a tab's expected title and page name, in tab index order. The mine tab,
        // index 4, is tested separately because it depends on login.
        String[][] expected = {{"科普", "kepu"}, {"精准", "jingzhun"}, {"导航", "daohang"}, {"商城", "shangcheng"}};
        for (int i = 0; i < expected.length; i++) {
            tabs.selectTab(i);
            // The title is the bar's second visible text in depth-first order.
            assertEquals(expected[i][0], texts(root.findViewById(R.id.title_bar)).get(1));
            assertEquals("file:///android_asset/xj/" + expected[i][1] + ".html", shownPage(root));
        }
    }

    @Test
    public void mineTabAsksForLoginWithoutTokenAndKeepsThePageShown() throws Exception {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        BottomNavigationBar tabs = (BottomNavigationBar) root.findViewById(R.id.bottom_navigation_bar);
        tabs.selectTab(4);
        assertEquals(LoginActivity.class.getName(), nextStarted(root));
        assertEquals("file:///android_asset/xj/daohang.html", shownPage(root));
        tabs.selectTab(3);
        waitFor(() -> true);
        // Counts shown fragments to check that switching tabs after the refused mine tab leaves
        // exactly one fragment visible.
        int shown = 0;
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            shown += fragment.isAdded() && !fragment.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals("file:///android_asset/xj/shangcheng.html", shownPage(root));
    }

    @Test
    public void mineTabWithTokenShowsItsPageAndSettingsAction() throws Exception {
        login("1");
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        ((BottomNavigationBar) root.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        assertEquals("file:///android_asset/xj/wode.html", shownPage(root));
        // With a login, the title bar gets an image action, and tapping it opens the settings
        // screen.
        find(root.findViewById(R.id.title_bar), ImageView.class, null).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(root));
    }

    @Test
    public void backTwiceExits() {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast, and a second press finishes the screen.
        root.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(root.isFinishing());
        root.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(root.isFinishing());
    }

    @Test
    public void menuButtonShowsAndHidesTheDrawer() {
        YesRootActivity root = Robolectric.buildActivity(YesRootActivity.class).setup().get();
        View bar = root.findViewById(R.id.title_bar);
        // The menu button is found by its text, and the same button both opens and closes the
        // drawer.
        click(bar, "目录");
        assertTrue(root.slidingMenu.isMenuShowing());
        WebView drawer = find(root.slidingMenu, WebView.class, null);
        assertEquals("file:///android_asset/xj/drawer.html", shadowOf(drawer).getLastLoadedUrl());
        click(bar, "目录");
        assertFalse(root.slidingMenu.isMenuShowing());
    }
}
