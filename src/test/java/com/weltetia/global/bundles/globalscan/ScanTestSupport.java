package com.weltetia.global.bundles.globalscan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.lookup.LookupService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's and the host's part in the tests: a phone's screen and back camera, the lookup
 * service on loopback, the beep's media info, and waiting for work that ends on the main looper.
 */
public final class ScanTestSupport {

    private static LookupService service;

    /** Players made since the last {@link #setUpDevice()}. */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    public static void setUpDevice() throws IOException {
        if (service == null) {
            service = LookupService.start();
        }
        System.setProperty("barcode.host", service.host());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // A phone: a 1080x1920 screen, and a back camera that also offers HD previews. The camera's
        // parameters outlive it, so they are set before the screen opens it.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(1920, 1080);
        camera.setParameters(parameters);
        camera.release();
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** True once a player has been started: the beep. */
    public static boolean beeped() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED
                    || player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The capture screen started with the intent (null: a plain start), its preview surface
     * created as the system does it, and its camera open.
     */
    public static CaptureActivity startCapture(Intent intent) throws InterruptedException {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView surfaceView = activity.findViewById(R.id.b2);
        SurfaceHolder holder = surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surfaceView.getWidth(), surfaceView.getHeight());
        }
        waitFor(() -> activity.camera != null);
        return activity;
    }

    /**
     * The NV21 preview frame of a camera that sees the picture in the middle of the screen: the
     * back camera lies turned by 90 degrees, so the frame holds the picture turned back.
     */
    public static byte[] frameOf(Bitmap picture, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        // On screen the frame is h wide and w high; the picture takes half its width.
        int side = h / 2;
        int left = (h - side) / 2;
        int top = (w - side) / 2;
        for (int row = 0; row < side; row++) {
            for (int col = 0; col < side; col++) {
                int color = picture.getPixel(col * picture.getWidth() / side, row * picture.getHeight() / side);
                int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                // screen (left + col, top + row) is frame (x = top + row, y = h - 1 - left - col)
                frame[top + row + (h - 1 - left - col) * w] = (byte) luminance;
            }
        }
        return frame;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
