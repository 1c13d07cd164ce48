/*
 * Drives the typed-input screen through its own views after the shared device setup. One test
 * follows the clear button, the submit button's enabled state and the dialog shown for plain text.
 * Another checks that blank text is refused on both submit paths, and the last checks the back,
 * scan-mode and history controls. Every screen comes from start(), whose setup() runs the whole
 * create-to-resume chain.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.weltetia.global.bundles.globalscan.ScanTestSupport;
import com.weltetia.global.bundles.globalscan.feature.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeInputActivityTest {

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
    }

    private static BarcodeInputActivity start() {
        return Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
    }

    @Test
    public void typedTextIsLookedUpAsManualAndSubmitWaitsForTheDialog() throws Exception {
        BarcodeInputActivity a = start();
        assertEquals(View.INVISIBLE, a.clearButton.getVisibility());
        a.inputText.setText("hello world");
        assertEquals(View.VISIBLE, a.clearButton.getVisibility());
        a.clearButton.performClick();
        assertEquals("", a.inputText.getText().toString());
        assertEquals(View.INVISIBLE, a.clearButton.getVisibility());
        assertFalse(a.submitButton.isEnabled());

        a.inputText.setText("hello world");
        assertTrue(a.submitButton.isEnabled());
        a.submitButton.performClick();
        // Submit turns off on the click and is still off once the dialog is up; it only comes back
        // after the dialog's negative button has been handled.
        assertFalse(a.submitButton.isEnabled());
        // The analytics event carries the lookup's source; it is sent just after the dialog is posted.
        ScanTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowLog.getLogsForTag("JDMtaUtils")
                .stream().anyMatch(l -> l.msg.contains(" Manual_text_hello world")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.b9), shadowOf(dialog).getTitle().toString());
        assertEquals("hello world", shadowOf(dialog).getMessage().toString());
        assertFalse(a.submitButton.isEnabled());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog passes the button's click on through the main looper, so idling the looper
        // runs the handling that turns submit back on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.submitButton.isEnabled());

        // The keyboard's action submits the same way.
        a.inputText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(a.submitButton.isEnabled());
        // The old dialog is held in a final local, so this wait ends only when a different dialog,
        // the one for the keyboard submit, becomes the latest.
        ScanTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
    }

    @Test
    public void blankInputIsRefused() {
        BarcodeInputActivity a = start();
        // Text of only spaces counts as blank: it is refused with toast ax, and the field is
        // emptied rather than left holding the spaces.
        a.inputText.setText("   ");
        a.submitButton.performClick();
        assertEquals(a.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.inputText.getText().toString());
        // Resetting the recorded toasts makes the next check prove that the keyboard path shows
        // its own toast, not the one left from the button.
        ShadowToast.reset();
        a.inputText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(a.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndScanModeFinishAndHistoryOpens() {
        BarcodeInputActivity a = start();
        a.findViewById(R.id.r).performClick();
        assertTrue(a.isFinishing());
        BarcodeInputActivity b = start();
        b.findViewById(R.id.o).performClick();
        assertTrue(b.isFinishing());
        BarcodeInputActivity c = start();
        c.findViewById(R.id.s).performClick();
        assertEquals(BarcodeActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertFalse(c.isFinishing());
    }
}
