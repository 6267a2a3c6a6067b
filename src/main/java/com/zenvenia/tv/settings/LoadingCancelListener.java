/*
 * On click, closes the given loading dialog and shows a short "loading cancel" toast using the
 * clicked view's context. It does not cancel any request itself.
 */
package com.zenvenia.tv.settings;

import android.view.View;
import android.widget.Toast;

import com.zenvenia.tv.widget.MessageDialog;

class LoadingCancelListener implements View.OnClickListener {
	final BaseChannelFragment owner;
	private final MessageDialog loadingDialog;

	LoadingCancelListener(final BaseChannelFragment baseChannelFragment, final MessageDialog loadingDialog) {
		this.owner = baseChannelFragment;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onClick(final View v) {
		this.loadingDialog.dismiss();
		Toast.makeText(v.getContext(), "loading cancel", Toast.LENGTH_SHORT).show();
	}
}
