/*
 * Reads a string from the application's own manifest meta-data; the class holds no state.
 */
package com.rallanex.stopsmoking.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * 读取 Manifest 中 application 的 meta-data，没有时返回 null。
     */
    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // getString also returns null when the key exists but holds a non-string value,
                // such as a numeric meta-data entry.
                return ai.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the trace is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
