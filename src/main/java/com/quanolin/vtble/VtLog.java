package com.quanolin.vtble;

import android.util.Log;

/**
 * The library's logger; every member writes one line to android.util.Log.
 */
public class VtLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * log writes at verbose, the level below debug.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
