/*
 * Fixed lists of ZXing formats, grouped as one-dimensional, QR Code and Data Matrix.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The barcode formats DecodeThread tries when no format list is given.
 */
final class DecodeFormats {

    /**
     * Arrays.asList gives a fixed-size list whose add and remove throw. The singleton lists below
     * reject every change.
     */
    static final List<BarcodeFormat> ONE_D_FORMATS = Arrays.asList(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    static final List<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);
    static final List<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.singletonList(BarcodeFormat.DATA_MATRIX);
}
