/*
 * An Integer list preloaded with a single string resource id, R.string.fw.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import com.weltetia.global.bundles.globalscan.feature.R;

import java.util.ArrayList;

class StringIdList extends ArrayList<Integer> {

    StringIdList(final CaptureActivity captureActivity) {
        add(R.string.fw);
    }
}
