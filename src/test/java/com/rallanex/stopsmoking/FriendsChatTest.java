package com.rallanex.stopsmoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanex.stopsmoking.activity.yesHome.FriendActivity;
import com.rallanex.stopsmoking.activity.yesHome.NewChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FriendsChatTest extends AppTestBase {

    @Test
    public void friendsListOpensTheChatWithTheTappedFriend() throws Exception {
        login("1");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.friendList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[lisi]", texts(list.getAdapter().getView(0, null, list)).toString());
        assertEquals("[wangwu]", texts(list.getAdapter().getView(1, null, list)).toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("friendid"));
        assertEquals("wangwu", chat.getStringExtra("friendname"));
    }

    private static String line(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        TextView text = (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void chatShowsTheConversationAndSendsOnlyNonEmptyLines() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class)
                .putExtra("friendid", "2").putExtra("friendname", "lisi");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        assertEquals(3, first.getCount());
        assertEquals("你好，今天戒烟第几天了？", line(list, 0, R.id.chatlist_text_send));
        assertEquals("第十天了，感觉还不错", line(list, 1, R.id.chatlist_text_receive));

        chat.findViewById(R.id.chat_bottom_sendbutton).performClick();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(3, list.getAdapter().getCount());

        ListAdapter beforeSending = list.getAdapter();
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).setText("今天一根也没抽");
        chat.findViewById(R.id.chat_bottom_sendbutton).performClick();
        // a new adapter comes only from a poll of the server
        waitFor(() -> list.getAdapter() != beforeSending && list.getAdapter().getCount() == 4);
        assertEquals("今天一根也没抽", line(list, 3, R.id.chatlist_text_send));
        assertNotNull(line(list, 3, R.id.chatlist_date_send));
    }
}
