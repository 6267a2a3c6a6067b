/*
 * Switches the set-password dialog's message as focus changes: on gaining focus it asks the user
 * to confirm the password typed into the dialog's PasswordText, and on losing it restores the
 * first-time prompt.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv.widget.PasswordText;
import com.zenvenia.tv2.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

    private final MessageDialog passwordDialog;
    final GeneralSettingsFragment generalSettings;

    PasswordFocusListener(final GeneralSettingsFragment generalSettingsFragment, final MessageDialog messageDialog) {
        generalSettings = generalSettingsFragment;
        passwordDialog = messageDialog;
    }

    @Override
    public void onFocusChange(final View view, final boolean b) {
        if (b) {
            // The password is read when focus arrives, so later typing shows up only when focus
            // returns.
            passwordDialog.withMessage("Are you set password to" + ((PasswordText) passwordDialog.getCustomView().findViewById(R.id.myPt)).getPassword() + "?");
        } else {
            passwordDialog.withMessage("this is you first enter , please set password");
        }
    }
}
