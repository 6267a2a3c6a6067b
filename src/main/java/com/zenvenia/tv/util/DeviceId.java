package com.zenvenia.tv.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceId {
	private static String cachedUuid = null;

	/**
	 * Returns Build.SERIAL whenever it is known: non-null and not Build.UNKNOWN, which platforms
	 * give apps that may not read the serial. Otherwise it returns an id kept in a file named
	 * "uuid" at the external storage root, so the same id comes back while that file exists.
	 */
	public static String getDeviceId(Context context) {

		// The class lock keeps two threads from both creating the file and caching different ids.
		synchronized (DeviceId.class) {

			if (Build.SERIAL != null && !Build.UNKNOWN.equals(Build.SERIAL)) {
				return Build.SERIAL;
			}

			// Fall back to a random id stored in a file on external storage.
			if (cachedUuid == null) {
				logStorageInfo();
				final File uuidFile = new File(Environment.getExternalStorageDirectory(), "uuid");
				try {
					if (!uuidFile.exists())
						writeUuidFile(uuidFile);
					cachedUuid = readUuidFile(uuidFile);
				} catch (Exception e) {
					// I/O failures are rethrown unchecked. cachedUuid stays null, so the next call
					// tries again.
					throw new RuntimeException(e);
				}
			}
			DebugLog.info("redline", "uuid = " + cachedUuid);
			return cachedUuid;
		}
	}

	/**
	 * The whole file content is the id, decoded with the platform default charset. An empty file
	 * gives an empty id.
	 */
	private static String readUuidFile(final File uuidFile) throws IOException {
		RandomAccessFile file = new RandomAccessFile(uuidFile, "r");
		byte[] uuid = new byte[(int) file.length()];
		file.readFully(uuid);
		file.close();
		return new String(uuid);
	}

	public static void logStorageInfo() {
		DebugLog.info("redline", "getDownloadCacheDirectory = " + Environment.getDownloadCacheDirectory().getAbsolutePath());
		DebugLog.info("redline", "getDataDirectory = " + Environment.getDataDirectory().getAbsolutePath());
		DebugLog.info("redline", "getExternalStorageDirectory = " + Environment.getExternalStorageDirectory().getAbsolutePath());
		DebugLog.info("redline", "getExternalStoragePublicDirectory = " + Environment.getExternalStoragePublicDirectory("pub_test"));
		DebugLog.info("redline", "getRootDirectory(): " + Environment.getRootDirectory().toString());
	}

	private static void writeUuidFile(final File uuidFile) throws IOException {
		FileOutputStream out = new FileOutputStream(uuidFile);
		// Removing the dashes turns the 36-character UUID text into 32 hex characters.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		DebugLog.info("redline", "uuid gen = " + uuid);
		try {
			out.write(uuid.getBytes());
		} catch (IOException e) {
			// A file left empty or partial would be read back as the id: the next call writes anew.
			uuidFile.delete();
			throw e;
		} finally {
			out.close();
		}
	}
}
