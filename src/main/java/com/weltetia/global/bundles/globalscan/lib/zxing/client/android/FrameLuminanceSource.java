package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y) bytes of a preview frame, cropped to a rectangle. The first dataWidth *
 * dataHeight bytes of the frame are its grey values, one row after another.
 */
public final class FrameLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    public FrameLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
            int width, int height) {
        super(width, height);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        byte[] matrix = new byte[width * getHeight()];
        for (int y = 0; y < getHeight(); y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    /** The crop as an opaque grey bitmap. */
    public Bitmap toBitmap() {
        byte[] matrix = getMatrix();
        int[] pixels = new int[matrix.length];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | (matrix[i] & 0xff) * 0x010101;
        }
        return Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
}
