/*
 * Sends the input screen's back button to finishing the activity it was built with.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

    final BarcodeInputActivity activity;

    BackClickListener(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void onClick(View v) {
        // Finishing returns the user to whatever screen launched the input activity.
        activity.finish();
    }


}
