/*
 * Opens each listed screen with Robolectric, passing its expected title as the "name" extra. It
 * checks that the title bar holds a TextView with that title and that clicking "返回" there finishes
 * the activity; find and click come from the base class, rooted at the title bar.
 */
package com.rallanex.stopsmoking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rallanex.stopsmoking.activity.personal.AchieveActivity;
import com.rallanex.stopsmoking.activity.personal.EditPersonalInfoActivity;
import com.rallanex.stopsmoking.activity.root.DatiAcitity;
import com.rallanex.stopsmoking.activity.yesHome.DakaActivity;
import com.rallanex.stopsmoking.activity.yesHome.GanyuActivity;
import com.rallanex.stopsmoking.activity.yesHome.MusicActivity;
import com.rallanex.stopsmoking.activity.yesHome.PingguActivity;
import com.rallanex.stopsmoking.activity.yesHome.QuestionActivity;
import com.rallanex.stopsmoking.activity.yesHome.QuestionDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.HotLineActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.JifenActivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.MenzhenAcitivity;
import com.rallanex.stopsmoking.activity.yesHome.activity.YuyueActivity;
import com.rallanex.stopsmoking.fragment.shop.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestBase {

    @Test
    public void eachScreenShowsItsTitleAndBackClosesIt() {
        // Each row pairs an activity with its expected title; since that text is also sent as the
        // name extra, a screen passes whether it shows the extra or an equal fixed title, and rows
        // may share a title, as both video screens do.
        Object[][] screens = {
                {DatiAcitity.class, "答题"}, {AchieveActivity.class, "成就"}, {EditPersonalInfoActivity.class, "编辑资料"},
                {DakaActivity.class, "打卡"}, {GanyuActivity.class, "干预"}, {MusicActivity.class, "音乐"},
                {PingguActivity.class, "评估"}, {QuestionActivity.class, "问答"}, {QuestionDetailActivity.class, "戒烟问答"},
                {VideoActivity.class, "视频"}, {VideoDetailActivity.class, "视频"}, {JifenActivity.class, "积分"},
                {MenzhenAcitivity.class, "门诊"}, {YuyueActivity.class, "预约"}, {ShopDetailActivity.class, "尼古丁贴片"},
                {HotLineActivity.class, "热线"}};
        for (Object[] screen : screens) {
            // The table is Object[][], so the compiler cannot check that column one holds Activity
            // classes.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("name", (String) screen[1]);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The simple class name is the failure message, naming the screen that broke, since
            // the loop stops at the first failure.
            assertNotNull(type.getSimpleName(), find(activity.findViewById(R.id.title_bar), TextView.class, (String) screen[1]));
            click(activity.findViewById(R.id.title_bar), "返回");
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }
}
