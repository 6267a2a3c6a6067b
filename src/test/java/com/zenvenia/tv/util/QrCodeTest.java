/*
 * Encodes a string with QrCode.generate, decodes the 200 by 200 bitmap with ZXing's QRCodeReader,
 * and expects the same text back.
 */
package com.zenvenia.tv.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void generatedCodeDecodesBackToItsText() throws Exception {
        String text = "usercode=1234567890 mac=B89BED025039";
        Bitmap bitmap = QrCode.generate(text);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());

        // getPixels fills row by row with a stride of 200, which is the ARGB layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated, so the reader skips
        // searching for it.
        String decoded = new QRCodeReader().decode(binary,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(text, decoded);
    }
}
