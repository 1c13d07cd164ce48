/*
 * Watches the barcode field and keeps the clear button's visibility and the submit button's
 * enabled state in step with whether the field has text. Only onTextChanged does any work.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {

    final BarcodeInputActivity activity;

    InputTextWatcher(BarcodeInputActivity barcodeInputActivity) {
        this.activity = barcodeInputActivity;
    }

    @Override
    public void afterTextChanged(Editable editableText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, including the text set by the clear button, hides clear and disables submit.
        // INVISIBLE keeps the button's layout space, so nothing shifts.
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.submitButton.setEnabled(false);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.submitButton.setEnabled(true);
        }
    }
}
