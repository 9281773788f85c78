// Stand-in for the Zeus host's logger (com.zeus.core.utils.LogUtils): debug and info lines only
// while the host is in debug mode.
package com.zeus.core.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
