/*
 * An Integer list preloaded with a single drawable resource id, R.drawable.a9.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import com.weltetia.global.bundles.globalscan.feature.R;

import java.util.ArrayList;

class DrawableIdList extends ArrayList<Integer> {

    DrawableIdList(final CaptureActivity captureActivity) {
        add(R.drawable.a9);
    }
}
