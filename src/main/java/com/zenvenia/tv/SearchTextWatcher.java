package com.zenvenia.tv;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Sends the search field's text to the current section as it is typed.
 */
class SearchTextWatcher implements TextWatcher {
    final HomeActivity activity;

    SearchTextWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        HomeActivity.sendToFragment(activity, s.toString(), false);
    }
}
