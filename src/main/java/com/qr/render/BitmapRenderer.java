package com.qr.render;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public class BitmapRenderer {
    /**
     * Set bits become opaque black pixels and clear bits become opaque white, in a row-major array
     * of width*height.
     */
    public Bitmap render(BitMatrix hints) {
        int w = hints.getWidth();
        int h = hints.getHeight();
        int[] pixels = new int[w * h];
        boolean b;
        for (int i = 0; i < h; i++) {
            int n = i * w;
            int pixel;
            for (int m = 0; m < w; ++m) {
                b = hints.get(m, i);
                pixel = (b ? 0xFF000000 : 0xFFFFFFFF);
                pixels[n + m] = pixel;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the pixel array has no padding between rows.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
