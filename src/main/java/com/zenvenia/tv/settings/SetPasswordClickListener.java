package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.Toast;

import com.zenvenia.tv.util.ApiConfig;
import com.zenvenia.tv.widget.MessageDialog;
import com.zenvenia.tv.widget.PasswordText;
import com.zenvenia.tv2.R;

/**
 * Stores the typed password as entered as the parent password, then closes the dialog. The toast
 * says so without showing the password.
 */
class SetPasswordClickListener implements View.OnClickListener {
	final GeneralSettingsFragment fragment;
	private final MessageDialog dialog;

	SetPasswordClickListener(GeneralSettingsFragment paramGeneralSettingsFragment, MessageDialog paramMessageDialog) {
		fragment = paramGeneralSettingsFragment;
		dialog = paramMessageDialog;
	}

	@Override
	public void onClick(View paramView) {
		PasswordText	pt = (PasswordText) dialog.getCustomView().findViewById(R.id.myPt);
		Toast.makeText(paramView.getContext(), "you have set you password", 0).show();
		ApiConfig.setParentPs(pt.getPassword());
		dialog.dismiss();
	}
}
