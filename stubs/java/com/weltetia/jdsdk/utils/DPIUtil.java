package com.weltetia.jdsdk.utils;

import android.content.res.Resources;

/**
 * Stand-in for the host app's DPIUtil: sizes from the display metrics.
 */
public class DPIUtil {

    /** A size in 720-wide design units scaled to the screen width. */
    public static int getWidthByDesignValue720(int value) {
        return value * Resources.getSystem().getDisplayMetrics().widthPixels / 720;
    }

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
