package com.weltetia.sdk.log;

/**
 * Stand-in for the host app's log: hands on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
