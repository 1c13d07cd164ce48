package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.utils;

public final class FocusConfig {

    /** Side of the tap-to-focus area, in the camera's -1000~1000 area coordinates. */
    public static final int FOCUS_AREA_SIZE = 200;
}
