/*
 * Starts the scanner screen and the typed-input screen under Robolectric after the shared device
 * setup, and checks that each builds its layout: view br of the scanner must read "Scan", and the
 * input screen must not finish itself while starting.
 */
package com.weltetia.global.bundles.globalscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.weltetia.global.bundles.globalscan.barcode.BarcodeInputActivity;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
    }

    @Test
    public void bothScreensStartOnTheirLayouts() {
        // setup() runs create, start and resume in turn, so a failure anywhere in that chain fails
        // this check.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals("Scan", ((TextView) capture.findViewById(R.id.br)).getText().toString());
        BarcodeInputActivity input = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
        assertFalse(input.isFinishing());
    }
}
