package com.zenvenia.tv;

import android.app.Application;

import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.Prefs;

/**
 * The application named in the manifest. The preferences are opened and the language is chosen
 * before any activity starts.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);
        ApiConfig.initLanguage();
    }
}
