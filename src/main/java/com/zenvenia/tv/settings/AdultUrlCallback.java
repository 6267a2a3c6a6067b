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
	public String requestFail(int type, String error, String param, int extra) {
		dialog.withMessage("set failed!");
		return null;
	}

	@Override
	public String requestSuccess(int type, String param, int extra) {
		parent.fragment.reloadData();
		parent.fragment.refreshList(3);
		dialog.dismiss();
		Toast.makeText(parent.fragment.getActivity(), "set Success", 0)
				.show();
		return null;
	}
}
