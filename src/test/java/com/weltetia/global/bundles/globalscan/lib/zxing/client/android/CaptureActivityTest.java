/*
 * Exercises the scanner screen under Robolectric with native graphics, so ZXing can encode real
 * bitmaps, which are then fed back as camera frames or saved as PNG album pictures. The tests
 * cover decoding from preview frames and pictures, the caller modes that return the text, camera
 * setup failure, the torch, pinch zoom and tap focus, and the charging-dependent inactivity
 * countdown. The more menu and closing the screen are covered too. Lookups are checked through the
 * started product page and log lines whose message joins format, source and content.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import static com.weltetia.global.bundles.globalscan.ScanTestSupport.startCapture;
import static com.weltetia.global.bundles.globalscan.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.global.bundles.globalscan.GlobalScanHolder;
import com.weltetia.global.bundles.globalscan.ScanTestSupport;
import com.weltetia.global.bundles.globalscan.barcode.BarcodeActivity;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * The barcode the lookup answers with product 100003, used as content for both QR and EAN-13
     * pictures.
     */
    private static final String PEN = "4006381333931";

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
    }

    private static Bitmap qrCode(String text) throws Exception {
        return picture(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    private static Bitmap picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        // The matrix is copied in row-major order: index i is column i % width of row i / width,
        // so with width 200 index 450 is column 50 of row 2. Set bits become black and the rest
        // white.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % width, i / width) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static boolean logged(String part) {
        // Searches the messages of every log tag, unlike the tag-filtered checks elsewhere.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(part));
    }

    /** Waits for the product page of the pen, which the lookup answers for its barcode. */
    private static void productPageOpened(Activity activity) throws InterruptedException {
        // peek leaves the start for get to consume, so a later call on the same screen waits for a
        // new page.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("host://productdetail", page.getDataString());
        assertEquals(100003L, page.getLongExtra("id", 0));
    }

    private static int iconOf(View view) {
        // Gives the drawable resource the image view's drawable was created from, so icons can be
        // compared by resource id.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPreviewFrameWithACodeIsDecodedAndLookedUpAsScan() throws Exception {
        CaptureActivity activity = startCapture(null);
        // The shadow camera hands the frame straight to the preview callback; frameOf turns the
        // bitmap into a frame for that camera.
        shadowOf(activity.camera).invokePreviewCallback(ScanTestSupport.frameOf(qrCode(PEN), activity.camera));
        productPageOpened(activity);
        assertTrue(ScanTestSupport.beeped());
        BarcodeRecord record = ScanCodeTable.getAllBarcodeRecords().get(0);
        assertEquals(PEN, record.content);
        assertEquals("QR_CODE", record.format);
        assertTrue(logged("QR_CODE_Scan_" + PEN));
        // A QR code is filed as a product url, not as a product barcode.
        waitFor(() -> logged("Scan_productUrl_" + PEN));

        // The phone's camera reads a product barcode too.
        CaptureActivity again = startCapture(null);
        // EAN-13 is a linear format, so its picture is drawn twice as wide as it is tall.
        Bitmap ean13 = picture(PEN, BarcodeFormat.EAN_13, 400, 200);
        shadowOf(again.camera).invokePreviewCallback(ScanTestSupport.frameOf(ean13, again.camera));
        productPageOpened(again);
        // Records come newest first, so the first one now reports EAN_13.
        assertEquals("EAN_13", ScanCodeTable.getAllBarcodeRecords().get(0).format);
        waitFor(() -> logged("Scan_productBarcode_" + PEN));
    }

    @Test
    public void callerModesGetTheTextBackAndNothingIsSaved() {
        for (String mode : new String[]{"needCallback", "isFromOrderScan", "isFromSam"}) {
            // Each mode extra is set to 1 on its own; the result goes straight to ScanManager, and
            // the screen must finish with RESULT_OK and the text under "content".
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra(mode, 1);
            CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
            ScanManager.getInstance().handleResult(new Result(PEN, null, null, BarcodeFormat.QR_CODE));
            assertTrue(mode, activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(PEN, shadowOf(activity).getResultIntent().getStringExtra("content"));
        }
        // None of the three modes saved a record.
        assertTrue(ScanCodeTable.getAllBarcodeRecords().isEmpty());
    }

    @Test
    public void aPictureFromTheAlbumIsDecodedAndLookedUpAsPhoto() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The first tap asks for the storage permission; the album opens once the user grants it.
        activity.findViewById(R.id.am).performClick();
        // The permission request is recorded as a start for result with the platform's
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Granting in the shadow application and then calling onRequestPermissionsResult replays
        // the user's answer; idling the main looper lets the album chooser open.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Clearing the recorded starts stops productPageOpened from finding the permission or
        // chooser starts instead of the product page.
        shadowOf(activity).clearNextStartedActivities();

        // The picked picture comes back on the chooser's result as a file Uri.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(png(qrCode(PEN))));
        productPageOpened(activity);
        assertTrue(logged("QR_CODE_Photo_" + PEN));

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // An all-white bitmap holds no code, so decoding fails and toast c_ is shown instead of a
        // page.
        blank.eraseColor(Color.WHITE);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(png(blank)));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.c_), ShadowToast.getTextOfLatestToast());
        // The worker that read the picture ends after its toast.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(ScanManager.class.getName())));
    }

    private static Uri png(Bitmap bitmap) throws Exception {
        // The file goes in the app's cache directory so the screen can read it back through a file
        // Uri; PNG is lossless, so the quality of 100 does not change the pixels.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aCameraThatFailsToSetUpIsReleased() throws Exception {
        // The camera lists no picture sizes, so building its parameters fails after it is open.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.remove("picture-size-values");
        camera.setParameters(parameters);
        // The camera is released after its parameters are changed so the screen can open it again
        // itself.
        camera.release();
        CaptureActivity activity = startCapture(null);
        // The screen shows toast eo, releases the camera it opened, and CameraManager holds no
        // camera afterward.
        assertEquals(activity.getString(R.string.eo), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.camera).isReleased());
        assertNull(CameraManager.get().getCamera());
    }

    @Test
    public void tapsOnTheFlashlightTurnTheTorchOnAndOff() throws Exception {
        CaptureActivity activity = startCapture(null);
        View widget = activity.findViewById(R.id.ai);
        // Each click toggles the flash mode between torch and off, swapping the icon and hiding
        // the label while the torch is on.
        widget.performClick();
        assertEquals("torch", activity.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_on, iconOf(widget.findViewById(R.id.flash_icon)));
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.flash_label).getVisibility());
        widget.performClick();
        assertEquals("off", activity.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_off, iconOf(widget.findViewById(R.id.flash_icon)));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.flash_label).getVisibility());
        // No "turning the flash on/off failed" toast.
        assertNull(ShadowToast.getLatestToast());
    }

    private static MotionEvent touch(int action, float... xs) {
        // Builds one pointer per x value with ids 0, 1 and so on, all at y 100, so the spread
        // between two pointers is just the difference of their x values.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The fixed arguments give down and event time 0, no meta or button state, a precision of
        // 1 on both axes, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchZoomsAndATapFocusesWhereItTouches() throws Exception {
        CaptureActivity activity = startCapture(null);
        Camera.Parameters parameters = activity.camera.getParameters();
        // The camera is given zoom support with a maximum of 30 so the pinch has a range to move
        // in.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        activity.camera.setParameters(parameters);
        View surface = activity.findViewById(R.id.b2);
        // Pointer index 1 going down is packed into the action by the shift; the fingers start at
        // x 100 and 200, 100 apart.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 250));
        // The move spreads them to 80 and 250, 170 apart, and the zoom lands on 7 of 30.
        assertEquals(7, activity.camera.getParameters().getZoom());

        // A quarter of the width from the right and a quarter of the height from the top.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, surface.getWidth() * 3 / 4f, surface.getHeight() / 4f, 0);
        surface.dispatchTouchEvent(tap);
        // Camera areas span -1000 to 1000 across the preview. The tap at three quarters of the
        // width and a quarter of the height maps to x = 0.75 * 2000 - 1000 = 500 and y = 0.25 *
        // 2000 - 1000 = -500, and the area reaches 100 to each side of that point.
        Rect around = new Rect(400, -600, 600, -400);
        assertEquals(around, activity.camera.getParameters().getFocusAreas().get(0).rect);
        assertEquals(around, activity.camera.getParameters().getMeteringAreas().get(0).rect);
    }

    @Test
    public void chargingStopsTheInactivityCountdownAndUnpluggingRestartsIt() {
        // The countdown sleeps five minutes on an AsyncTask; here its tasks are only collected.
        List<Runnable> countdowns = new ArrayList<>();
        // AsyncTask hands each task to the list instead of running it, so countdowns can be
        // counted and inspected.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(1, countdowns.size());
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The queued runnable is the task's Future, so its cancelled flag shows that EXTRA_PLUGGED
        // 1 stopped the countdown; the count staying at 1 shows that nothing new was queued.
        assertTrue(((Future<?>) countdowns.get(0)).isCancelled());
        assertEquals(1, countdowns.size());
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // EXTRA_PLUGGED 0 queues a fresh countdown, which stays uncancelled.
        assertEquals(2, countdowns.size());
        assertFalse(((Future<?>) countdowns.get(1)).isCancelled());
    }

    @Test
    public void theMoreMenuOpensTheHistoryForResult() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The controller's onClick is called directly with the ap view to open the popup.
        activity.moreMenuController.onClick(activity.findViewById(R.id.ap));
        PopupWindow popup = activity.moreMenuController.getPopupWindow();
        assertTrue(popup.isShowing());
        // The first child of l_layout_1 is the entry checked here: icon a9 and label string fw.
        View entry = ((ViewGroup) popup.getContentView().findViewById(GlobalScanHolder.l_layout_1)).getChildAt(0);
        assertEquals(R.drawable.a9, iconOf(entry.findViewById(GlobalScanHolder.img_1)));
        assertEquals(activity.getString(R.string.fw), ((TextView) entry.findViewById(GlobalScanHolder.txt_1)).getText().toString());
        entry.performClick();
        ShadowActivity.IntentForResult history = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, history.requestCode);
        assertEquals(BarcodeActivity.class.getName(), history.intent.getComponent().getClassName());
        // Picking the entry also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void theBackButtonAndAHistoryAskingToCloseFinishTheScanner() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.findViewById(R.id.an).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.findViewById(R.id.ap).performClick();
        Intent history = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(history, Activity.RESULT_OK, new Intent());
        // A history result without closeSelf leaves the scanner open; the same result with
        // closeSelf set to 1 finishes it.
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("closeSelf", 1));
        assertTrue(activity.isFinishing());
    }
}
