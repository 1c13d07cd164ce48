package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

/**
 * Chooses the camera's preview size and remembers the size the preview frames have.
 */
final class CameraConfigurationManager {

    private final Context context;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the supported preview size closest to the screen, taken in landscape order like camera
     * sizes. Example: a 1080x1920 screen prefers 1920x1080 to 1280x720.
     */
    void setPreviewSize(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        int minGap = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int gap = Math.abs(size.width - screenWidth) + Math.abs(size.height - screenHeight);
            if (gap < minGap) {
                best = size;
                minGap = gap;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        readCameraResolution(camera);
    }

    /** Takes the preview size the camera now uses, which is the size of its preview frames. */
    void readCameraResolution(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
