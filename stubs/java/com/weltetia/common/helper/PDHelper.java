package com.weltetia.common.helper;

import android.os.SystemClock;

/**
 * Stand-in for the host app's PDHelper: drops a click that follows the last accepted one within
 * 500 ms.
 */
public class PDHelper {

    private static long lastClickTime = -1;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
