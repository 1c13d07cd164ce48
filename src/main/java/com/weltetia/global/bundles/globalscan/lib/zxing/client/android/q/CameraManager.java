package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.FrameLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The one shared holder of the open camera, made by init and returned by get.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private final CameraConfigurationManager configManager;
    private final CameraPreviewCallback previewCallback;
    private Camera camera;
    private boolean previewing;
    private boolean destroyed;

    private CameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigurationManager(context);
        previewCallback = new CameraPreviewCallback(configManager, true);
    }

    /** Only the first call makes the instance; later calls keep it. */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the back camera for a portrait screen. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        configManager.setPreviewSize(camera);
    }

    public void openCameraDriver(Activity activity, SurfaceHolder holder, int cameraId, int facing)
            throws IOException {
        camera = Camera.open(cameraId);
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(getDisplayOrientation(activity, cameraId));
        configManager.setPreviewSize(camera);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** The preview size is read here, because callers may change it after the driver opens. */
    public void startPreview() {
        if (camera != null && !previewing) {
            configManager.readCameraResolution(camera);
            camera.startPreview();
            previewing = true;
        }
    }

    /** Also drops a pending frame request. */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** The next preview frame goes to handler as message, with its width and height. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * A centred square of 5/8 of the screen's shorter side, in screen pixels. Null while the
     * screen size is unknown.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
            return null;
        }
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - size) / 2;
        int top = (metrics.heightPixels - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    /**
     * Crops a portrait frame to the framing rect, scaled from screen pixels to frame pixels.
     * Example: on a 1080x1920 screen a 720x1280 frame is scaled by 2/3 both ways.
     */
    public FrameLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int left = rect.left * width / metrics.widthPixels;
        int top = rect.top * height / metrics.heightPixels;
        return new FrameLuminanceSource(data, width, height, left, top,
                rect.width() * width / metrics.widthPixels, rect.height() * height / metrics.heightPixels);
    }

    /** Degrees to rotate the preview so it shows upright in the activity's current rotation. */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void setTorch(boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** False while no camera is held. */
    public boolean isTorchOn() {
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public boolean hasFlashLight() {
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean isFlashAvailable() {
        return hasFlashLight();
    }

    /** Moves the zoom by steps, kept within 0 and the camera's maximum zoom. */
    public void zoomBy(int steps) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + steps)));
            camera.setParameters(parameters);
        }
    }

    /** Set when the capture screen is destroyed. */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }
}
