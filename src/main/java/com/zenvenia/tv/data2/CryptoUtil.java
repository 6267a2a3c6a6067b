package com.zenvenia.tv.data2;

import android.util.Log;

import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static String currentTimestamp() {
        Date current = new Date();
        int t = (int) (current.getTime() / 1000);
        String time = Integer.toString(t);
        return time;
    }

    public static String encryptAes(Object o, String valuesKey) {
        String result = null;
        try {
            String value = o.toString();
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
            String tmp = Integer.toHexString(buf[i] & 0xFF);
            if (tmp.length() == 1)
                tmp = new StringBuilder(String.valueOf('0')).append(tmp).toString();
            result.append(tmp);
        }
        return result.toString();
    }
}
