/*
 * Puts a ready bitmap into the capture activity's album view; LatestThumbnailLoader posts it with
 * runOnUiThread because it touches a view.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {

    final CaptureActivity activity;
    final Bitmap bitmap;

    BitmapDisplayTask(CaptureActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.ivAlbum.setImageBitmap(bitmap);
    }
}
