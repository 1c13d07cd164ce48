package com.weltetia.corelib.utils;

/**
 * Stand-in for the host library's log: hands on to android.util.Log; D says whether debug lines
 * are written.
 */
public class Log {

    public static boolean D = true;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
