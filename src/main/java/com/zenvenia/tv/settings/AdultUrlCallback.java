package com.zenvenia.tv.settings;

import android.widget.Toast;

import com.zenvenia.tv.imple.CallbackRequest;
import com.zenvenia.tv.widget.MessageDialog;

/**
 * Receives the result of the request sent by PasswordConfirmListener. On failure the dialog stays
 * open with an error. On success the data is reloaded, the +18 row (3) is refreshed and the dialog
 * is closed.
 */
class AdultUrlCallback implements CallbackRequest {
	final PasswordConfirmListener parent;
	private final MessageDialog dialog;

	AdultUrlCallback(PasswordConfirmListener paramPasswordConfirmListener,
			MessageDialog paramMessageDialog) {
		parent = paramPasswordConfirmListener;
		dialog = paramMessageDialog;
	}

	@Override
	public String requestFail(int paramInt1, String paramString1, String paramString2, int paramInt2) {
		dialog.withMessage("set failed!");
		return null;
	}

	@Override
	public String requestSuccess(int paramInt1, String paramString, int paramInt2) {
		parent.fragment.reloadData();
		parent.fragment.refreshList(3);
		dialog.dismiss();
		Toast.makeText(parent.fragment.getActivity(), "set Success", 0)
				.show();
		return null;
	}
}
