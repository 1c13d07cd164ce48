package com.weltetia.global.bundles.globalscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the scan screen in its host (Robolectric) with the lookup service: prints what the screen
 * shows and saves a picture of it; with -Dpicture=FILE the camera sees that picture and the
 * example prints what the screen did with the scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerExample {

    @Test
    public void run() throws Exception {
        ScanTestSupport.setUpDevice();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        CaptureActivity activity = ScanTestSupport.startCapture(launcher);

        System.out.println("Screen title: " + ((TextView) activity.findViewById(R.id.br)).getText());
        printVisible(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/capture-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());

        String picture = System.getProperty("picture");
        if (picture == null || picture.isEmpty()) {
            return;
        }
        byte[] frame = ScanTestSupport.frameOf(BitmapFactory.decodeFile(picture), activity.camera);
        Intent[] started = new Intent[1];
        ScanTestSupport.waitFor(() -> {
            shadowOf(activity.camera).invokePreviewCallback(frame);
            started[0] = shadowOf(activity).getNextStartedActivity();
            if (started[0] == null) {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null || ShadowAlertDialog.getLatestAlertDialog() != null
                    || ShadowToast.getLatestToast() != null || activity.isFinishing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (started[0] != null) {
            System.out.println("Started: " + started[0] + " extras " + started[0].getExtras());
        }
    }

    private static void printVisible(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
