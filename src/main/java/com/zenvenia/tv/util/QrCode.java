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
    /**
     * Produces a 200x200 QR code with zero margin, so there is no quiet zone around the modules.
     */
    public static  Bitmap generate(String url) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        int width = 200;
        int height = 200;
        BitMatrix byteMatrix = null;
        try {
            Hashtable<EncodeHintType, Object> hint = new Hashtable<EncodeHintType, Object>();
            // Declaring UTF-8 makes non-ASCII text in url encode as UTF-8 bytes.
            hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hint.put(EncodeHintType.MARGIN, 0);
            byteMatrix = writer.encode(url, format, width, height, hint);
        } catch (WriterException ex) {
            ex.printStackTrace();
        }
        Bitmap bm = byteMatrix == null ? null : new BitmapRenderer().render(byteMatrix);
        return bm;
    }
}
