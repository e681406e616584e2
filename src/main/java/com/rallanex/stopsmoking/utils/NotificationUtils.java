package com.rallanex.stopsmoking.utils;

import android.content.Context;

/**
 * Medicine reminders: posted like NotificationUtilsTwo's, with a type that no detail screen
 * answers, so a tap opens nothing.
 */
public class NotificationUtils extends NotificationUtilsTwo {

    public NotificationUtils(Context base) {
        super(base);
    }

    public void sendNotification(int id, String title, String content) {
        sendNotification(id, title, content, 0, 0);
    }
}
