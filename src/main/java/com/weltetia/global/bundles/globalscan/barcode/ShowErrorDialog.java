/*
 * Builds and shows an alert whose single button both closes it and revives the owner's input
 * source, either the camera decoder or the manual entry submit button.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;

/**
 * 扫码出错时弹出提示框，关闭后恢复扫码或输入
 **/
class ShowErrorDialog implements Runnable {

    final BarcodeResultHandler owner;

    ShowErrorDialog(BarcodeResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.activity);
        // Back presses and outside taps cannot close it, so the button below is the only exit and
        // its restart branch always gets a chance to run.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.fh);
        dialog.setMessage(R.string.ce);
        dialog.setNegativeButton(R.string.bn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Any other activity type only gets the dismiss, with nothing re-enabled.
                if (owner.activity instanceof CaptureActivity) {
                    ((CaptureActivity)owner.activity).restartDecoder();
                } else if (owner.activity instanceof BarcodeInputActivity) {
                    ((BarcodeInputActivity)owner.activity).enableSubmitButton();
                }
            }
        });
        dialog.show();
    }
}
