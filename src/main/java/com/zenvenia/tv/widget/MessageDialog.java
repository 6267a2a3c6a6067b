/*
 * The constructor sets the layout with no title bar and a transparent window background, then
 * looks up each part once. Every with and set method changes those views directly and returns
 * this, so calls chain and work before or after show. Giving text to the title or a button also
 * makes it visible. Colour strings go through Color.parseColor, which throws
 * IllegalArgumentException for a string it cannot parse. show plays the optional effect after the
 * dialog appears.
 */
package com.zenvenia.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvenia.tv.animation.ScaleFadeAnimation;
import com.zenvenia.tv.animation.ViewAnimation;
import com.zenvenia.tv2.R;

/**
 * A dialog built by chained setters: title, divider, message, an optional custom view and up to
 * two buttons. Colours are "#AARRGGBB" strings. The setters also change a dialog already shown.
 */
public class MessageDialog extends Dialog {
    private final View panel;
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final ViewGroup customFrame;
    private final Button positive;
    private final Button negative;
    /**
     * The latest view from withCustomView; null until that method is called.
     */
    private View customView;
    /**
     * While this is null, show plays no animation.
     */
    private ViewAnimation effect;
    /**
     * The default of 700 ms, used only once withEffect has set an effect.
     */
    private int duration = 700;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        // Lets only the panel's own background show around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        panel = findViewById(R.id.dialog_panel);
        title = (TextView) findViewById(R.id.dialog_title);
        divider = findViewById(R.id.dialog_divider);
        message = (TextView) findViewById(R.id.dialog_message);
        customFrame = (ViewGroup) findViewById(R.id.dialog_custom);
        positive = (Button) findViewById(R.id.dialog_positive);
        negative = (Button) findViewById(R.id.dialog_negative);
    }

    public static MessageDialog newInstance(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog withTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog withTitleColor(String color) {
        title.setTextColor(Color.parseColor(color));
        return this;
    }

    public MessageDialog withDividerColor(String color) {
        divider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public MessageDialog withMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public MessageDialog withMessageColor(String color) {
        message.setTextColor(Color.parseColor(color));
        return this;
    }

    /** Title, message and button text. */
    public MessageDialog withTextColor(String color) {
        // Parsed once and applied to all four text views.
        int value = Color.parseColor(color);
        title.setTextColor(value);
        message.setTextColor(value);
        positive.setTextColor(value);
        negative.setTextColor(value);
        return this;
    }

    public MessageDialog withDialogColor(String color) {
        panel.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** Milliseconds of the effect. */
    public MessageDialog withDuration(int millis) {
        duration = millis;
        return this;
    }

    /** The panel scales and fades in when shown. */
    public MessageDialog withEffect() {
        effect = new ScaleFadeAnimation();
        return this;
    }

    public MessageDialog withPositiveText(CharSequence text) {
        positive.setText(text);
        positive.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog withNegativeText(CharSequence text) {
        negative.setText(text);
        negative.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setPositiveClick(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setNegativeClick(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
        return this;
    }

    /** The text of the dialog's one button, the positive one. */
    public MessageDialog withButtonText(CharSequence text) {
        // The same button as withPositiveText, so the negative button keeps whatever state it had.
        return withPositiveText(text);
    }

    public MessageDialog withClickListener(View.OnClickListener listener) {
        return setPositiveClick(listener);
    }

    /** Follows the focus of the dialog's button. */
    public MessageDialog withFocusListener(View.OnFocusChangeListener listener) {
        positive.setOnFocusChangeListener(listener);
        return this;
    }

    /** Shows the layout above the buttons, in place of any earlier one. */
    public MessageDialog withCustomView(int layout, Context context) {
        // Inflated against customFrame so the layout's parameters apply, but not attached until
        // the older view has been removed; the frame never holds more than one custom view.
        customView = LayoutInflater.from(context).inflate(layout, customFrame, false);
        customFrame.removeAllViews();
        customFrame.addView(customView);
        customFrame.setVisibility(View.VISIBLE);
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void show() {
        // The dialog is shown before the effect starts, so the animation plays on a panel already
        // on screen.
        super.show();
        if (effect != null) {
            // The duration is applied at every show, so a withDuration called after withEffect
            // still takes effect.
            effect.setDuration(duration);
            effect.animate(panel);
        }
    }
}
