/*
 * Static wrapper over the default SharedPreferences. init must run before any other method, or the
 * null fields throw. One shared editor is used: putInt, putString and removeAndCommit commit at
 * once.
 */
package com.zenvenia.tv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    /**
     * Reuses preferences on repeated calls but always creates a new editor, which drops any
     * removal still staged on the old one.
     */
    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        editor = preferences.edit();

    }
    /**
     * Only stages the removal; it takes effect at the next commit made through this editor.
     */
    public static void remove(String key) {
        editor.remove(key);
    }

    public static void putInt (String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString (String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static int getInt (String key, int def) {
        return preferences.getInt(key, def);
    }

    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void removeAndCommit(String key) {
        editor.remove(key);
        editor.commit();
    }
}
