/*
 * Static logging helpers that pass messages to android.util.Log at verbose, debug, info, warn and
 * error level. Each method is guarded by isEnabled, which returns false, so no call reaches Log.
 */
package com.zenvenia.tv.util;

import android.util.Log;

public class DebugLog {
    private static String className = DebugLog.class.getName();
    private static String threadClassName = Thread.class.getName();
    private static String[] tagCache = new String[2];

    /**
     * Index 0 is the tag used by the one-argument methods. Index 1 is put before " - " in every
     * message.
     */
    private static final String[] tags = {"[redline]", ""};
    public static void verbose(String msg) {
        if (isEnabled()) {
            String[] tags = getTags();
            Log.v(tags[0], tags[1] + " - " + msg);
        }
    }

	/**
	 * Overloads that take a tag pass it to Log in place of tags[0], but still keep the tags[1]
	 * prefix.
	 */
	public static void verbose(String tag, String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.v(tag, tags[1] + " - " + msg);
		}
	}

    /**
     * Returns the shared array itself, so callers must only read from it.
     */
    private static String[] getTags() {
        return tags;
    }

	public static void debug(String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.d(tags[0], tags[1] + " - " + msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.d(tag, tags[1] + " - " + msg);
		}
	}

    // Logging is switched off.
    private static boolean isEnabled() {
        return false;
    }

    public static void error(String msg) {
        if (isEnabled()) {
            String[] tags = getTags();
            Log.e(tags[0], tags[1] + " - " + msg);
        }
    }

	public static void info(String tag, String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.i(tag, tags[1] + " - " + msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.w(tag, tags[1] + " - " + msg);
		}
	}

	public static void error(String tag, String msg) {
		if (isEnabled()) {
			String[] tags = getTags();
			Log.e(tag, tags[1] + " - " + msg);
		}
	}
}
