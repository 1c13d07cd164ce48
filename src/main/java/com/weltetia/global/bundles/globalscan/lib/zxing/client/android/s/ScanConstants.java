/*
 * Holds the scan state values and a 71 dp offset, converted to pixels once when the class loads.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import com.weltetia.jdsdk.utils.DPIUtil;

public class ScanConstants {

    public enum ScanState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public static final int DEFAULT_OFFSET = DPIUtil.dip2px(71);

}
