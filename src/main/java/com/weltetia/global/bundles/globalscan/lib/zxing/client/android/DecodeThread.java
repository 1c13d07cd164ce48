/*
 * Runs a dedicated looper thread that owns a DecodeHandler, so decoding happens off the caller's
 * thread. The constructor builds the decode hints once; run creates the handler on the new thread
 * and only then releases the latch, and getHandler blocks until that has happened.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

  private final CaptureActivity activity;
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;
  private final CountDownLatch readyLatch;

  DecodeThread(final CaptureActivity activity,
               final Vector<BarcodeFormat> decodeFormats,
               final String characterSet,
               final ResultPointCallback resultPointCallback) {

    this.activity = activity;
    readyLatch = new CountDownLatch(1);

    hints = new Hashtable<DecodeHintType, Object>(3);
    // With no formats requested, the reader is limited to the 1D, QR and Data Matrix groups from
    // DecodeFormats.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      final Vector<BarcodeFormat> defaultFormats = new Vector<BarcodeFormat>();
      defaultFormats.addAll(DecodeFormats.ONE_D_FORMATS);
      defaultFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
      defaultFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
      hints.put(DecodeHintType.POSSIBLE_FORMATS, defaultFormats);
    } else {
      hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    if (resultPointCallback != null) {
      hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }
  }

  Handler getHandler() {
    try {
      // Blocks until run has created the handler, so a call before start() waits indefinitely; an
      // interrupt ends the wait early, and the returned handler may still be null.
      readyLatch.await();
    } catch (final InterruptedException ignored) {
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    // Counted down only after the handler exists and before loop(), which does not return until
    // the looper quits.
    readyLatch.countDown();
    Looper.loop();
  }
}
