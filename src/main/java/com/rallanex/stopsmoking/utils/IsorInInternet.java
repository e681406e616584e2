/*
 * Both checks read the active network and return false when the ConnectivityManager or the active
 * network is missing.
 */
package com.rallanex.stopsmoking.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class IsorInInternet {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    //是否联网
    public static boolean checkNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    //是否是wifi
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Looks only at the type, so it can be true for a Wi-Fi network that is not yet connected;
        // checkNet is needed as well to require a connection.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
