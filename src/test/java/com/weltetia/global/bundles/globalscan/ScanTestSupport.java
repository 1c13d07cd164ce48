package com.weltetia.global.bundles.globalscan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.weltetia.lookup.LookupService;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device's and the host's part in the tests: the lookup service on loopback, the back camera,
 * the beep's media info, and waiting for work that ends on the main looper.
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
