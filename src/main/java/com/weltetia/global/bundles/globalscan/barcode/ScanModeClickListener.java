/*
 * Leaves manual input for scan mode: reports the tap as an analytics event and then finishes the
 * input screen.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.view.View.OnClickListener;

import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.mta.JDMtaUtils;

class ScanModeClickListener implements OnClickListener {

    final BarcodeInputActivity activity;

    ScanModeClickListener(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void onClick(View v) {
        // Sends the event "ScanManual_ScanMode" through JDMtaUtils, naming CaptureActivity as the
        // page.
        JDMtaUtils.sendCommonData(activity.getBaseContext(), "ScanManual_ScanMode", "", "", activity.getBaseContext(), "", CaptureActivity.class, "");
        activity.finish();
    }
}
