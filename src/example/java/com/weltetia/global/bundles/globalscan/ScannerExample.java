/*
 * Sets up the device, then drives one screen and prints how it reacts. With a text property it
 * drives the typed-entry screen; otherwise it starts the capture screen and, if a picture is
 * given, feeds the camera a frame of it. show prints the visible view tree and renders the window
 * into a PNG. printReaction repeats an input inside ScanTestSupport.waitFor until an intent,
 * dialog, toast or closing appears, then prints each reaction found.
 */
package com.weltetia.global.bundles.globalscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltetia.global.bundles.globalscan.barcode.BarcodeInputActivity;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the scan screen on a phone in its host (Robolectric) with the lookup service: prints what
 * the screen shows and saves a picture of it; with -Dpicture=FILE the camera sees that picture and
 * the example prints what the screen did with the scan. With -Dtext=CODE it runs the typed-entry
 * screen instead, types the code and submits it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerExample {

    @Test
    public void run() throws Exception {
        // Must come before any screen is built: it sets the lookup host property and the preview
        // sizes the capture screen finds when it opens the camera.
        ScanTestSupport.setUpDevice();
        String text = System.getProperty("text");
        if (text != null && !text.isEmpty()) {
            // setup() takes the activity through create, start and resume, so its views exist and
            // are laid out before show draws them.
            BarcodeInputActivity input = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
            show(input, "input-screen.png");
            ((EditText) input.findViewById(R.id.p)).setText(text);
            // The code goes into the view with id p, and view t is clicked, as a user would do.
            input.findViewById(R.id.t).performClick();
            // The empty input means each wait round only runs the looper, since the click has
            // already been made.
            printReaction(input, () -> { });
            return;
        }
        // A launcher intent, as when the app icon opens the app, bound explicitly to
        // CaptureActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // Returns once the activity's camera field is set.
        CaptureActivity activity = ScanTestSupport.startCapture(launcher);

        System.out.println("Screen title: " + ((TextView) activity.findViewById(R.id.br)).getText());
        show(activity, "capture-screen.png");

        String picture = System.getProperty("picture");
        // Without a picture the example ends after showing the screen.
        if (picture == null || picture.isEmpty()) {
            return;
        }
        // Builds an NV21 frame at the camera's current preview size, with the picture turned to
        // match the camera's 90-degree mounting.
        byte[] frame = ScanTestSupport.frameOf(BitmapFactory.decodeFile(picture), activity.camera);
        // The frame is delivered again on every wait round, so a decoder that was not yet waiting
        // for a frame gets another one.
        printReaction(activity, () -> shadowOf(activity.camera).invokePreviewCallback(frame));
    }

    /** Prints the views that the screen shows and saves a picture of it under target/. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        printVisible(root, "  ");
        // createBitmap rejects a zero size, so the decor view must already have been laid out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative to the working directory; opening the stream throws FileNotFoundException if
        // target/ does not exist.
        File png = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /** Repeats the input until the screen reacts, then prints its dialog, toast or started screen. */
    private static void printReaction(Activity activity, Runnable input) throws InterruptedException {
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        try {
            ScanTestSupport.waitFor(() -> {
                input.run();
                // getNextStartedActivity removes the intent from the queue, so the one found is
                // kept to print after the wait. The application is checked as well, because starts
                // made through the application context are recorded there.
                started[0] = shadowOf(activity).getNextStartedActivity();
                if (started[0] == null) {
                    started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return started[0] != null || ShadowAlertDialog.getLatestAlertDialog() != null
                        || ShadowToast.getLatestToast() != null || activity.isFinishing();
            });
        } catch (AssertionError timedOut) {
            System.out.println("No reaction: nothing was read within ten seconds.");
            return;
        }
        // More than one reaction can be present, so each kind is checked and printed separately.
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
        if (activity.isFinishing()) {
            System.out.println("The screen closed.");
        }
    }

    private static void printVisible(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Resource ids whose top byte is 0x7f belong to the app's own package. Other views are
        // printed only when they show text, with "-" in place of a name.
        boolean own = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
        if (own || view instanceof TextView && ((TextView) view).length() > 0) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + (own ? view.getResources().getResourceEntryName(view.getId()) : "-") + " "
                    + view.getClass().getSimpleName() + text);
        }
        // Children get the same indent, so the output is a flat list in tree order. A hidden
        // group's children are skipped by the return at the top.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
