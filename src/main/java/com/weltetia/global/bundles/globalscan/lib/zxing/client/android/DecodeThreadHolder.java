package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanConstants;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.ViewfinderView;

import java.util.Vector;

/**
 * The capture screen's Handler on the main looper. It starts the decode thread, asks the camera
 * for one frame at a time and hands a decoded result to the ScanManager.
 */
final class DecodeThreadHolder extends Handler {

    final DecodeThread thread;
    private final CaptureActivity activity;
    private ScanConstants.ScanState state;

    DecodeThreadHolder(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        thread = new DecodeThread(activity, decodeFormats, characterSet, null);
        thread.start();
        state = ScanConstants.ScanState.PREVIEW;
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(thread.getHandler(), R.id.af);
        ViewfinderView viewfinderView = activity.getViewfinderView();
        if (viewfinderView != null) {
            viewfinderView.setRunning(true);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.ah) {
            // Decoding rests until restartDecoder makes a new holder.
            state = ScanConstants.ScanState.SUCCESS;
            activity.pauseViewfinder();
            ScanManager.getInstance().handleResult((Result) message.obj);
        } else if (message.what == R.id.ag && state == ScanConstants.ScanState.PREVIEW) {
            CameraManager.get().requestPreviewFrame(thread.getHandler(), R.id.af);
        }
    }

    /** Stops the preview; frames that were asked for are dropped. */
    void stop() {
        state = ScanConstants.ScanState.DONE;
        CameraManager.get().stopPreview();
    }

    /**
     * Quits the decode thread, waits briefly for it to end and drops the messages it already
     * sent, so no result of this thread arrives after a new one has started.
     */
    void release() {
        state = ScanConstants.ScanState.DONE;
        Message.obtain(thread.getHandler(), R.id.b5).sendToTarget();
        try {
            thread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(R.id.ah);
        removeMessages(R.id.ag);
    }
}
