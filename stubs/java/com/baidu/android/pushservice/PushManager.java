package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service's client (stubs/, see README): it binds to no push server, so no
 * channel id ever arrives. It only records that the app asked to start.
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "push stand-in: startWork(" + loginType + ", " + apiKey + "), not bound");
    }
}
