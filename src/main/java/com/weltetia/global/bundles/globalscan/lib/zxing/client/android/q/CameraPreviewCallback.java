/*
 * Sends a camera preview frame to a Handler as one message, with the resolution width and height
 * in arg1 and arg2 and the frame bytes in obj. setHandler arms it, and the handler is cleared
 * after each send, so each setHandler call delivers at most one frame.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class CameraPreviewCallback implements Camera.PreviewCallback {

	private final CameraConfigurationManager configManager;
	private final boolean oneShot;
	private Handler handler;
	private int message;

	CameraPreviewCallback(CameraConfigurationManager configManager, boolean oneShot) {
		this.configManager = configManager;
		this.oneShot = oneShot;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.handler = previewHandler;
		this.message = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		// With oneShot false, the camera's preview callback is removed on the first frame
		// received.
		if (!oneShot) {
			camera.setPreviewCallback(null);
		}
		Handler theHandler = handler;
		// If the handler's looper thread is gone, the frame is dropped and the handler stays set.
		if (theHandler != null && theHandler.getLooper() != null && theHandler.getLooper().getThread() != null && theHandler.getLooper().getThread().isAlive()) {
			theHandler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
			handler = null;
		}
	}

}
