/*
 * Empties the barcode field when the clear button is tapped.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.view.View.OnClickListener;

class ClearClickListener implements OnClickListener {

    final BarcodeInputActivity activity;

    ClearClickListener(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text fires InputTextWatcher, which then hides this button and disables
        // submit.
        activity.inputText.setText("");
    }
}
