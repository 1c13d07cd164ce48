/*
 * Converts a bitmap to the grey bytes ZXing reads. The constructor does the whole conversion once;
 * getRow copies one row out of the stored array, and getMatrix returns that array itself.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The grey values of a bitmap's pixels, copied at construction so the bitmap can be recycled
 * right after.
 */
public final class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // (r + 2g + b) / 4
            int pixel = pixels[i];
            // Green is taken shifted by 7 and masked, giving 2g directly. Example: 0xFF336699 has
            // r=51, g=102, b=153, so (51+204+153)/4 = 102. Values above 127 become negative bytes,
            // which ZXing reads as unsigned.
            luminances[i] = (byte) ((((pixel >> 16) & 0xff) + ((pixel >> 7) & 0x1fe) + (pixel & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y starts at y * width. A y outside the bitmap makes arraycopy throw.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // The stored array itself, not a copy.
        return luminances;
    }
}
