/*
 * Checks the friends list and the two chat screens against seeded server data, with users logged
 * in through AppTestBase.login. Each screen fills its ListView from a background request, so the
 * tests wait until an adapter appears or is replaced before counting rows. The newer chat screen
 * also polls the server and replaces its adapter on each poll. The test uses that replacement both
 * to see polling run and, after destroying the screen, to see it stop.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanex.stopsmoking.activity.yesHome.ChatActivity;
import com.rallanex.stopsmoking.activity.yesHome.FriendActivity;
import com.rallanex.stopsmoking.activity.yesHome.NewChatActivity;
import com.rallanex.stopsmoking.utils.HttpURLConnUtils;
import com.rallanex.stopsmoking.utils.URLCollection;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FriendsChatTest extends AppTestBase {

    @Test
    public void friendsListOpensTheChatWithTheTappedFriend() throws Exception {
        login("1");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.friendList);
        waitFor(() -> list.getAdapter() != null);
        // User 1's seeded friends fill two rows, and each row's only visible text is the friend's
        // name.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[lisi]", texts(list.getAdapter().getView(0, null, list)).toString());
        assertEquals("[wangwu]", texts(list.getAdapter().getView(1, null, list)).toString());

        // Tapping position 1 passes that friend's id and name on to the newer chat screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("friendid"));
        assertEquals("wangwu", chat.getStringExtra("friendname"));
    }

    /**
     * Builds a fresh row for the position. Sent and received messages use different layouts, so an
     * id the row lacks yields null.
     */
    private static String line(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        TextView text = (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void chatShowsTheConversationSendsOnlyNonEmptyLinesAndStopsPollingWhenClosed() throws Exception {
        login("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class)
                .putExtra("friendid", "1").putExtra("friendname", "zhangsan");
        ActivityController<NewChatActivity> controller = Robolectric.buildActivity(NewChatActivity.class, intent).setup();
        NewChatActivity chat = controller.get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        // The seeded conversation between users 2 and 1 holds three messages: the first was
        // received and the second sent.
        assertEquals(3, first.getCount());
        assertEquals("你好，今天戒烟第几天了？", line(list, 0, R.id.chatlist_text_receive));
        assertEquals("第十天了，感觉还不错", line(list, 1, R.id.chatlist_text_send));

        // With the input empty, sending adds nothing, so the next adapter, which comes from a
        // poll, still has three rows.
        chat.findViewById(R.id.chat_bottom_sendbutton).performClick();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(3, list.getAdapter().getCount());

        ListAdapter beforeSending = list.getAdapter();
        EditText input = (EditText) chat.findViewById(R.id.chat_bottom_edittext);
        input.setText("今天一根也没抽");
        chat.findViewById(R.id.chat_bottom_sendbutton).performClick();
        // A non-empty line clears the input and is appended to the list at once, before the server
        // answers.
        assertEquals("", input.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        // a new adapter comes only from a poll of the server
        waitFor(() -> list.getAdapter() != beforeSending && list.getAdapter().getCount() == 4);
        assertEquals("今天一根也没抽", line(list, 3, R.id.chatlist_text_send));
        assertNotNull(line(list, 3, R.id.chatlist_date_send));
        // Reads message 4 back from the server to check that it was stored with the seeded name of
        // user 2 as its sender.
        JSONArray stored = HttpURLConnUtils.newInstance(URLCollection.URL_CHATMESSAGE + "userid=2&friendid=1&startid=4&endid=4");
        assertEquals("lisi", stored.getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("username"));

        // After destroy, real time lets any in-flight request end, and then the adapter is
        // cleared. 40 s of looper clock would let any further poll set a new adapter, so null
        // means polling stopped.
        controller.pause().stop().destroy();
        Thread.sleep(500);
        waitFor(() -> true);
        list.setAdapter(null);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertNull(list.getAdapter());
    }

    @Test
    public void olderChatScreenShowsAConversationOfOneMessage() throws Exception {
        // Seeds one message from user 3 to user 2 before the screen opens, so the conversation
        // holds exactly that message.
        HttpURLConnUtils.newInstance(URLCollection.URL_SENDMESSAGE + "userid=3&friendid=2&text=hi&time=2024-03-02+10:00:00&username=wangwu");
        login("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("friendid", "3").putExtra("friendname", "wangwu");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // This screen reports a finished load with a toast, so the test waits for the toast rather
        // than for an adapter.
        waitFor(() -> "获取数据成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi", line(list, 0, R.id.chatText_left));
    }
}
