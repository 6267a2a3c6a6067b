/*
 * Computes the MD5 of a file as a lowercase hex string, which UpdateHandler compares
 * case-insensitively with the expected package hash. digestFile reads 1 KB chunks and returns null
 * on any exception, and toHex turns each byte into two digits.
 */
package com.zenvenia.tv.update;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDigest {

	public String digestFile(String filePath) {
		String hex = null;
		byte[] buffer = new byte[1024];
		InputStream is = null;
		try {
			
			is = new FileInputStream(filePath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			while (true) {
				int len;
				len = is.read(buffer);
				if (len <= 0)
					break;
				md.update(buffer, 0, len);
			}
			is.close();
			hex = toHex(md.digest());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return hex;
	}

	private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'};

	public String toHex(byte[] bytes) {
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i=0; i<bytes.length; i++) {
		// The high nibble comes first, so byte 0x3c gives "3c". The masks keep negative bytes
		// within 0 to 15.
		ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
		ret.append(HEX_DIGITS[bytes[i] & 0xf]);
		}
		return ret.toString();
	}
	
	
}
