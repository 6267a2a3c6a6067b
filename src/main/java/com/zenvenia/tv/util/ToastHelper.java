/*
 * Shows short centered messages through one shared Toast whose custom view is inflated once and
 * then reused. setAppContext must run before the first makeToast, because the Toast, its layout
 * and string lookups all use that stored context rather than the context argument. Each call
 * replaces the text in the same view and returns the Toast without showing it, so the caller calls
 * show().
 */
package com.zenvenia.tv.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenia.tv2.R;

public class ToastHelper {
    private static Toast toast = null;
    private static View toastView = null;
    private static TextView toastText = null;
    private static Context appContext = null;

    public static Toast makeToast(Context context, int resId) {
        // Created on the first call only. After that, both overloads share toast, toastView and
        // toastText, so a new message overwrites one already on screen.
        if (toast == null) {
            toast = new Toast(appContext);
            toastView = LayoutInflater.from(appContext).inflate(R.layout.toast_view, null);
            toastView.setVisibility(View.VISIBLE);
            toast.setView(toastView);
            toastText = (TextView) toastView.findViewById(R.id.tv_toast);
        }
        toastText.setText(appContext.getResources().getString(resId));
        // Centers the toast with an offset of 100 pixels on y. Gravity and the short duration are
        // set again on every call.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    public static Toast makeToast(Context context, String text) {
        if (toast == null) {
            toast = new Toast(appContext);
            toastView = LayoutInflater.from(appContext).inflate(R.layout.toast_view, null);
            toastView.setVisibility(View.VISIBLE);
            toast.setView(toastView);
            toastText = (TextView) toastView.findViewById(R.id.tv_toast);
        }
        toastText.setText(text);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                0, 100);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * Must be set before the first makeToast. Setting it later does not rebuild a Toast that
     * already exists.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

}
