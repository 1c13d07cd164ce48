/*
 * Finds the newest image in external media storage and shows its micro thumbnail in the capture
 * activity's album view, or a fallback image when none can be loaded. The query and thumbnail load
 * run on whichever thread calls run; the result reaches the UI thread through BitmapDisplayTask or
 * ImageDisplayTask.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

class LatestThumbnailLoader implements Runnable {

    final CaptureActivity activity;

    LatestThumbnailLoader(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.ImageColumns._ID
                    },
                    null,
                    null,
                    "date_added DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String imageId = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                        activity.getContentResolver(), Long.parseLong(imageId),
                        MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
            }
        } catch (final Exception ignored) {
        } finally {
            // The cursor is closed on every path, including when the query or thumbnail load
            // throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // An empty gallery, a null cursor or any swallowed exception leaves bitmap null and shows
        // the res: URI image instead.
        if (bitmap == null) {
            activity.runOnUiThread(new ImageDisplayTask(activity, "res:///2080505868"));
        } else {
            activity.runOnUiThread(new BitmapDisplayTask(activity, bitmap));
        }
    }
}
