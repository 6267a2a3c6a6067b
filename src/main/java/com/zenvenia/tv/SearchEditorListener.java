/*
 * On IME done, Enter or D-pad center, hides the soft keyboard, passes the typed text to
 * HomeActivity.sendToFragment with true, clears the field's focus and returns true to consume the
 * action. Any other action returns false, so default handling continues.
 */
package com.zenvenia.tv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenvenia.tv.util.DebugLog;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final HomeActivity activity;

    SearchEditorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DebugLog.debug("redline", "onEditorAction actionId = " + actionId);
        // event can be null when the action comes from the IME, so only actionId is checked in
        // that case and the key code checks are guarded.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            String value = v.getText().toString();// 获取输入内容
            DebugLog.debug("redline", "done,close keyboard!" + value);
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view's window token selects the window whose keyboard is closed, and flag 0 adds
            // no extra conditions.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏系统键盘
            HomeActivity.sendToFragment(activity, value, true);
            activity.searchEdit.clearFocus();
        } else {
            return false;
        }
        return true;
    }
}
