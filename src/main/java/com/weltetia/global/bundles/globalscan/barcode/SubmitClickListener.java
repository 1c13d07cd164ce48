/*
 * Routes submit taps into BarcodeInputActivity.submitInput, which validates and forwards the text.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.view.View.OnClickListener;

class SubmitClickListener implements OnClickListener {

    final BarcodeInputActivity activity;

    SubmitClickListener(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void onClick(View v) {
        // Shares the submit path with the keyboard action.
        BarcodeInputActivity.submitInput(activity);
    }
}
