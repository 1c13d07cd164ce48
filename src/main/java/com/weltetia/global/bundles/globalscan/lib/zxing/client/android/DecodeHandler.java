/*
 * Decodes camera preview frames on the decode thread's looper and reports each outcome to the
 * capture activity's handler. A frame message carries the raw bytes, with width in arg1 and height
 * in arg2. decodeFrame rotates the frame, wraps it as a luminance source from CameraManager,
 * binarizes it and runs a MultiFormatReader built from the given hints. On success the Result and
 * a bitmap of the source go back together; a failed source or failed decode sends the failure
 * message instead. A quit message stops this looper, which ends the thread.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.weltetia.corelib.utils.Log;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = "Barcode_" + DecodeHandler.class.getSimpleName();

    private final MultiFormatReader reader;
    private final CaptureActivity activity;

    DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.af) {
            // If decoding throws out-of-bounds or runs out of memory, the trace is printed and no
            // success or failure message is sent for that frame.
            try {
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        } else if (message.what == R.id.b5){
            // Quitting the looper makes Looper.loop in DecodeThread.run return, so the thread
            // finishes.
            Looper.myLooper().quit();
        }
    }

    private void decodeFrame(final byte[] data, final int width, final int height) {
        final long start = System.currentTimeMillis();
        // A null buffer returns silently, also without any message to the activity.
        if (data == null) {
            return;
        }
        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The rotated buffer is height pixels wide. Example with width 4 and height 2:
                // source pixel x=1, y=0 at index 1 lands at 1*2 + 2 - 0 - 1 = 3.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        final FrameLuminanceSource source;
        try {
            // Width and height are passed swapped to match the rotated buffer; any exception while
            // building the source is reported as a failed decode.
            source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);
        } catch (Exception e) {
            Message.obtain(activity.getHandler(), R.id.ag).sendToTarget();
            return;
        }

        final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        if (reader == null) {
            return;
        }
        Result result = null;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (Exception ignored) {
        } finally {
            // reset sits in finally so the reader is cleared after every attempt; a thrown decode
            // exception, such as no barcode found, just leaves result null.
            reader.reset();
        }

        if (result != null) {
            final long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + result);
            final Message message = Message.obtain(activity.getHandler(), R.id.ah, result);
            final Bundle bundle = new Bundle();
            // The frame bitmap travels under the "barcode_bitmap" key next to the Result in
            // message.obj.
            bundle.putParcelable("barcode_bitmap", source.toBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(activity.getHandler(), R.id.ag).sendToTarget();
        }
    }
}
