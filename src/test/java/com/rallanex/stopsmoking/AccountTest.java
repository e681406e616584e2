/*
 * Robolectric tests of login, password change, settings and personal info, run against a test
 * server. Each test drives the real screens by filling EditTexts and clicking buttons. Outcomes
 * that arrive from a background request are polled with waitFor until the expected toast,
 * preference or finishing state appears. info(), login(), server, waitFor and nextStarted come
 * from AppTestBase.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanex.stopsmoking.Entity.UserInfoBean;
import com.rallanex.stopsmoking.activity.personal.ChangePasswordActivity;
import com.rallanex.stopsmoking.activity.personal.PersonInfoActivity;
import com.rallanex.stopsmoking.activity.personal.SettingActivity;
import com.rallanex.stopsmoking.activity.root.GuideActivity;
import com.rallanex.stopsmoking.activity.root.LoginActivity;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.StringToObjectUtil;
import com.rallanex.stopsmoking.utils.URLCollection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Builds a fully set-up LoginActivity, fills both fields and clicks; the request runs on its
     * own thread, so callers must wait for the result.
     */
    private static LoginActivity submitLogin(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Calls the login URL directly, without URL encoding, and returns the first reply object; used
     * to get a token and to check which password the server accepts.
     */
    private static JSONObject loginReply(String name, String password) throws Exception {
        return HttpURLConnUtils.newInstance(URLCollection.URL_LOGIN + "username=" + name + "&password=" + password)
                .getJSONObject(0);
    }

    @Test
    public void loginStoresTokenUserAndInfo() throws Exception {
        LoginActivity login = submitLogin("zhangsan", "123456");
        // isFinishing becomes true only after the handler has stored the login and called finish.
        waitFor(login::isFinishing);
        assertFalse(info().getString("token", "").isEmpty());
        // userid comes from the reply's iduserlist, which is 1 for this account.
        assertEquals("1", info().getString("userid", ""));
        // userinfo holds the raw user JSON, so it parses back into a UserInfoBean.
        UserInfoBean user = StringToObjectUtil.objectFromString(info().getString("userinfo", ""), UserInfoBean.class);
        assertEquals("zhangsan", user.getUsername());
        assertTrue(URLCollection.isLoginChange);
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStoresNothing() throws Exception {
        submitLogin("zhangsan", "wrong");
        // The refused reply's data text is shown as the toast, and the handler returns before
        // writing any preferences.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info().contains("token"));
    }

    @Test
    public void emptyFieldIsToldAndNothingIsSent() throws Exception {
        LoginActivity login = submitLogin("zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // Exactly one toast: the empty password stops onClick before login, so no failure or
        // result toast follows.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    /**
     * Opens ChangePasswordActivity, fills the old, new and repeat fields and clicks change.
     */
    private static ChangePasswordActivity changePassword(String old, String newOne, String again) {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(newOne);
        ((EditText) change.findViewById(R.id.et_change_repassword)).setText(again);
        change.findViewById(R.id.btn_change).performClick();
        return change;
    }

    @Test
    public void changePasswordChecksOnTheDeviceThenOnTheServer() throws Exception {
        // Stores the token and user JSON as LoginActivity would, but without a userid.
        JSONObject reply = loginReply("wangwu", "111111");
        info().edit().putString("token", reply.getString("token"))
                .putString("userinfo", reply.getJSONObject("data").toString()).commit();

        // The new passwords differ (abc123 vs abc124), and the toast is checked without waiting.
        changePassword("111111", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        changePassword("bad", "abc123", "abc123");
        // A wrong old password is reported asynchronously, so the toast is polled.
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        changePassword("111111", "abc123", "abc123");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the new password confirms that the server stored the change.
        assertEquals("success", loginReply("wangwu", "abc123").getString("status"));
    }

    /**
     * Reads the text of one view in a list row by having the adapter build that row.
     */
    private static String row(SettingActivity settings, int position, int id) {
        ListView list = (ListView) settings.findViewById(R.id.lv_setting);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionAndLogOutClearsTheLogin() throws Exception {
        login("2");
        // Marks user 2 online with an empty channel_id, so the logout can be seen taking it
        // offline.
        HttpURLConnUtils.newInstance(URLCollection.URL_OPENPUSH + "userid=2&channel_id=");
        assertTrue(server.isOnline("2"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本号", row(settings, 0, R.id.tv_setting_item));
        assertEquals("当前版本1.0", row(settings, 0, R.id.tv_setting_version));
        assertEquals("修改密码", row(settings, 1, R.id.tv_setting_item));

        settings.findViewById(R.id.btn_login_out).performClick();
        // Logout empties the info preferences completely and finishes the settings screen.
        assertTrue(info().getAll().isEmpty());
        assertTrue(settings.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted(settings));
        // Going offline is polled, since it completes only after the click returns.
        waitFor(() -> !server.isOnline("2"));
    }

    @Test
    public void settingsWithoutLoginHaveNoPasswordRowOrLogOut() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With empty preferences the adapter has a single row, and the logout button is INVISIBLE,
        // not GONE, so it still takes up space.
        assertEquals(1, ((ListView) settings.findViewById(R.id.lv_setting)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_login_out).getVisibility());
    }

    @Test
    public void personalInfoShowsTheServersValues() throws Exception {
        login("1");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).create().start().get();
        TextView nickname = (TextView) person.findViewById(R.id.tv_personal_info_nickname);
        // The nickname is polled because it is filled after a background request; the other fields
        // are checked right after it with no further waiting.
        waitFor(() -> "zhangsan".equals(nickname.getText().toString()));
        assertEquals("男", ((TextView) person.findViewById(R.id.tv_personal_info_sex)).getText().toString());
        assertEquals("175", ((TextView) person.findViewById(R.id.tv_personal_info_height)).getText().toString());
        assertEquals("70", ((TextView) person.findViewById(R.id.tv_personal_info_weight)).getText().toString());
    }
}
