/*
 * Opens the barcode history screen from the manual-input screen.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class HistoryButtonClickListener implements OnClickListener {

    final BarcodeInputActivity activity;

    HistoryButtonClickListener(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void onClick(View v) {
        // The input activity is not finished, so pressing back from history returns to it.
        activity.startActivity(new Intent(activity, BarcodeActivity.class));
    }

}
