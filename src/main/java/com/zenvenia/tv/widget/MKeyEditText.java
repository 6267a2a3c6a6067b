/*
 * onKeyPreIme sees keys before the input method does, so a BACK press that would only close the
 * soft keyboard still reaches the listener.
 */
package com.zenvenia.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports BACK to its listener before the input method handles it.
 */
public class MKeyEditText extends EditText {
    private BackKeyListener backKeyListener;

    public MKeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackKeyListener(BackKeyListener listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is told of both the down and the up event of BACK, and the normal handling
        // below runs regardless.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyListener != null) {
            backKeyListener.onBackKey(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
