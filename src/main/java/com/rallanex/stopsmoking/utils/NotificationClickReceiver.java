/*
 * Handles a notification-click broadcast by reading the int extras "type" and "contid" and opening
 * the matching detail screen with contid as its "id": type 2 opens VideoDetailActivity and type 1
 * opens QuestionDetailActivity. Any other type only logs.
 */
package com.rallanex.stopsmoking.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rallanex.stopsmoking.activity.yesHome.QuestionDetailActivity;
import com.rallanex.stopsmoking.activity.yesHome.VideoDetailActivity;

/*自定义的 NotificationClickReceiver，处理通知栏被点击事件。
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 通知栏被点击

        Log.i("TAG", "userClick:我被点击啦！！！ ");

        // A missing "type" defaults to 3 and a missing "contid" to 0, so a bare broadcast matches
        // neither branch.
        int type = intent.getIntExtra("type",3);
        int contid = intent.getIntExtra("contid",0);
        Log.v("type-contid",type+"-"+contid);
        if (type == 2) {
            Intent newintent = new Intent(context, VideoDetailActivity.class);
            newintent.putExtra("id", contid);
            // 从非 Activity 的 Context 启动页面需要新任务标志
            newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newintent);
        }else if (type == 1){
            Intent newintent = new Intent(context,QuestionDetailActivity.class);
            newintent.putExtra("id", contid);
            // JSOperation.gotoDetail passes a real name to this screen; here a single space fills
            // that extra.
            newintent.putExtra("name", " ");
            newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newintent);
        }
    }

}
