package com.zenvenia.tv.widget;

import android.view.KeyEvent;

public interface BackKeyListener {

    /** BACK reached an MKeyEditText before its input method. */
    void onBackKey(int keyCode, KeyEvent event);
}
