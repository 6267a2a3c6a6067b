/*
 * An EditText set to a numeric password input type, so entry is digits and masked; getPassword
 * returns the text as entered.
 */
package com.zenvenia.tv.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A hidden entry of digits.
 */
public class PasswordText extends EditText {

    public PasswordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public String getPassword() {
        return getText().toString();
    }
}
