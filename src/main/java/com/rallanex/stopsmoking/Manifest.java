/*
 * Declares one constant in a nested permission class: the app's push-info write permission string.
 */
package com.rallanex.stopsmoking;

public final class Manifest {
    public static final class permission {
        public static final String stopsmoking="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.rallanex.stopsmoking";
    }
}
