/*
 * Confirm handler for the password dialog. It reads the typed text from the dialog's PasswordText
 * and compares it with the password given at construction; a match sends the settings adult
 * request, and AdultUrlCallback later closes the dialog. Text equal to fragment.defaultColor
 * clears the stored parent password and runs checkPassword again.
 */
package com.zenvenia.tv.settings;

import android.view.View;

import com.zenvenia.tv.data2.ContentRepository;
import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv.widget.PasswordText;
import com.zenvenia.tv2.R;

class PasswordConfirmListener implements View.OnClickListener {
	final GeneralSettingsFragment fragment;
	private final MessageDialog dialog;
	private final String adultPassword;

	PasswordConfirmListener(GeneralSettingsFragment paramGeneralSettingsFragment,
			MessageDialog paramMessageDialog, String paramString) {
		fragment = paramGeneralSettingsFragment;
		dialog = paramMessageDialog;
		adultPassword = paramString;
	}

	@Override
	public void onClick(View paramView) {
		String	password = ((PasswordText) dialog.getCustomView()
				.findViewById(R.id.myPt)).getPassword();
		// adultPassword must be non-null, because equals is called on it.
		if (adultPassword.equals(password)) {
			String url = ApiConfig.buildSettingsAdultUrl(fragment.getActivity(),null, fragment.userId);
			DebugLog.debug("tvplayer", "--------------adult url= " + url);
			ContentRepository.getInstance(fragment.getActivity()).fetchData(url, 0x10, null,new AdultUrlCallback(this, dialog), -1);
			dialog.withMessage("please wait!");
		} else if (password.equals(fragment.defaultColor)) {
			ApiConfig.clearParentPs();
			fragment.checkPassword();
		} else {
			// Any other input counts one failed attempt, and once more than three have failed the
			// warning message is shown.
			fragment.failedAttempts = (1 + fragment.failedAttempts);
			// Example: failedAttempts 3 becomes 4 on the next wrong entry, which is the first to
			// show the warning.
			if (fragment.failedAttempts > 3)
				dialog.withMessage("password error was more than three! if you try again, i will tell you parents");
			else
				dialog.withMessage("password error");
		}
	}
}
