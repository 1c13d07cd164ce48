package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the host app's analytics service: each event goes to the log.
 */
public class JDMtaUtils {

    private static final String TAG = "JDMtaUtils";

    public static void onClick(Context context, String eventId, String pageName) {
        Log.d(TAG, "click " + eventId + " " + pageName);
    }

    public static void onClick(Context context, String eventId, String pageName, String param) {
        Log.d(TAG, "click " + eventId + " " + pageName + " " + param);
    }

    /** page and nextPage are either a screen's Class or a name. */
    public static void sendCommonData(Context context, String eventId, String param, String func, Object page,
                                      String pageParam, Object nextPage, String nextParam) {
        Log.d(TAG, "event " + eventId + " " + param + " " + nextPage);
    }

    public static void sendPagePv(Context context, String pageName, String pageParam, String pageId, String shopId) {
        Log.d(TAG, "pv " + pageId + " " + pageName);
    }
}
