/*
 * Provides a timestamp string in seconds since the epoch, and AES encryption of a value's text as
 * lowercase hex.
 */
package com.zenvenia.tv.data2;

import android.util.Log;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static String currentTimestamp() {
        Date current = new Date();
        // Milliseconds are divided by 1000 and cast to int, so the string holds whole seconds
        // since the epoch.
        int seconds = (int) (current.getTime() / 1000);
        return Integer.toString(seconds);
    }

    /**
     * Returns null when the key is null or any step throws; the key's UTF-8 bytes must be 16, 24
     * or 32 long for AES to accept them.
     */
    public static String encryptAes(Object data, String valuesKey) {
        String result = null;
        try {
            String value = data.toString();
            if (valuesKey != null) {
                byte[] keyBytes = valuesKey.getBytes("utf-8");
                // 生成密钥
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                // 根据指定算法AES自成密码器
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // 加密
                byte[] encrypted = cipher.doFinal(value.getBytes("utf-8"));
                result = toHex(encrypted);
            }
        } catch (Exception e) {
            Log.e("RedAES csvc", e.toString());
        }
        return result;
    }

    public static String toHex(byte buf[]) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 gives "ff" and 10
            // gives "a", which is then padded to "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1)
                hex = new StringBuilder(String.valueOf('0')).append(hex).toString();
            result.append(hex);
        }
        return result.toString();
    }
}
