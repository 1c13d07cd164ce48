/*
 * Loads the image at imageUrl into the capture activity's album view through JDImageUtils, showing
 * drawable v if loading fails; LatestThumbnailLoader posts it with runOnUiThread.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.global.bundles.globalscan.feature.R;

class ImageDisplayTask implements Runnable {

    final CaptureActivity activity;
    final String imageUrl;

    ImageDisplayTask(CaptureActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        JDImageUtils.displayImage(imageUrl, activity.ivAlbum,
                new JDDisplayImageOptions().showImageOnFail(R.drawable.v));
    }
}
