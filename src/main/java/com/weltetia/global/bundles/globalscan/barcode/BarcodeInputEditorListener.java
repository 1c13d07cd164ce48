/*
 * Forwards each editor action from the input field to BarcodeInputActivity.submitInput, whatever
 * the action id or key event.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.KeyEvent;
import android.widget.TextView;

class BarcodeInputEditorListener implements TextView.OnEditorActionListener {
    final BarcodeInputActivity activity;
    BarcodeInputEditorListener(BarcodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        BarcodeInputActivity.submitInput(activity);
        // Returning false leaves the event unconsumed, so the default handling still runs.
        return false;
    }
}
