/*
 * Implements the camera auto-focus callback; onAutoFocus takes no action on the success flag or
 * the camera.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    AutoFocusListener(CaptureActivity activity) {

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }
}
