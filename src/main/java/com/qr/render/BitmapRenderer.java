/*
 * Converts a ZXing BitMatrix into an Android ARGB_8888 bitmap of the same size, one pixel per
 * module: opaque black for set bits and opaque white otherwise.
 */
package com.qr.render;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public class BitmapRenderer {
    public Bitmap render(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        boolean dark;
        for (int y = 0; y < h; y++) {
            // Pixels are row-major, so (x, y) sits at y * w + x, which matches the stride w passed
            // to setPixels.
            int rowOffset = y * w;
            for (int x = 0; x < w; ++x) {
                dark = matrix.get(x, y);
                pixels[rowOffset + x] = (dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
