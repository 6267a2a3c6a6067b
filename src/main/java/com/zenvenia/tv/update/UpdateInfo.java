/*
 * Holds the fields of update.json as read by Gson; every field, versionCode included, is kept as a
 * String, so callers compare or parse it themselves.
 */
package com.zenvenia.tv.update;

/**
 * The contents of update.json, as Gson reads them.
 */
public class UpdateInfo {

    private String versionCode;
    private String versionName;
    private String url;
    private String hash;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }
}
