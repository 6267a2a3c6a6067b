/*
 * Encodes a string as a 200 by 200 QR code with ZXing, using UTF-8 and zero margin, and renders
 * the matrix to a Bitmap with BitmapRenderer. Returns null when encoding throws WriterException.
 */
package com.zenvenia.tv.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.qr.render.BitmapRenderer;

import java.util.Hashtable;

public class QrCode {
    public static  Bitmap generate(String url) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        int width = 200;
        int height = 200;
        BitMatrix bitMatrix = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 drops the quiet zone that ZXing otherwise leaves around the symbol.
            hints.put(EncodeHintType.MARGIN, 0);
            bitMatrix = writer.encode(url, format, width, height, hints);
        } catch (WriterException ex) {
            ex.printStackTrace();
        }
        return bitMatrix == null ? null : new BitmapRenderer().render(bitMatrix);
    }
}
