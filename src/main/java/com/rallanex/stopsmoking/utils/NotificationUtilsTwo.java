/*
 * Posts notifications whose tap sends a broadcast to NotificationClickReceiver carrying the type
 * and contid extras. sendNotification picks a path by SDK level. From O upward it registers the
 * channel and then builds a channel-bound Notification.Builder. Below O it uses a support-library
 * compat builder. Both paths share one lazily cached NotificationManager, and both use the
 * notification id as the PendingIntent request code.
 */
package com.rallanex.stopsmoking.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.rallanex.stopsmoking.R;

public class NotificationUtilsTwo extends ContextWrapper {
    private NotificationManager manager;

    public static final String CHANNEL_NAME="Channel_name_1";
    public static final String CHANNEL_ID="channel_1";


    public NotificationUtilsTwo(Context base) {
        super(base);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(){
        // Registering a channel id that already exists is allowed, which is why every O-level send
        // can call this. Once the channel exists, the user's setting for it overrides
        // IMPORTANCE_HIGH.
        NotificationChannel channel=new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Looked up on first use and kept in the field, so the channel registration and every notify
     * call share the same manager.
     */
    private NotificationManager getManager() {
        if (manager==null){
            manager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content, int type, int contid, int notifyId) {
        Intent nfIntent = new Intent(this,NotificationClickReceiver.class);
        nfIntent.putExtra("type",type);
        nfIntent.putExtra("contid",contid);
        // The notification id is the request code, so each notification keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT overwrites only the extras of one posted again under the same id.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,notifyId,nfIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(getApplicationContext(),CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon)
                    .setTicker("提示信息")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    /**
     * The pre-O counterpart of getChannelNotification: it takes no channel id and sets no ticker,
     * but uses the same tap intent, extras and request code.
     */
    public NotificationCompat.Builder getNotification_25(String title, String content, int type, int contid, int notifyId) {
        Intent nfIntent = new Intent(this,NotificationClickReceiver.class);
        nfIntent.putExtra("type",type);
        nfIntent.putExtra("contid",contid);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,notifyId,nfIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // the setters return the support-v4 builder type
        return (NotificationCompat.Builder) new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    /**
     * id is the notification id; reusing it replaces the shown notification.
     */
    public void sendNotification(int id, String title, String content, int type, int contid) {
        // NotificationChannel and the channel-aware builder exist only from API 26, so older
        // devices must take the compat branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = getChannelNotification(title, content, type, contid, id).build();
            // The same id was used as the request code, so replacing this notification also
            // refreshes its tap extras.
            getManager().notify(id, notification);
        } else {
            Notification notification = getNotification_25(title, content, type, contid, id).build();
            getManager().notify(id, notification);
        }
    }
}
