package com.zenvenia.tv.settings;

import android.widget.Toast;

import com.zenvenia.tv.imple.CallbackRequest;

/**
 * Receives the result of the request sent by PropertyItemClickListener. Both outcomes clear
 * requestPending so a new request can be sent, and success also reloads and refreshes the row.
 */
class PropertyCallback implements CallbackRequest {
	final PropertyItemClickListener parent;
	private final int position;

	PropertyCallback(PropertyItemClickListener paramPropertyItemClickListener,	int paramInt) {
		parent = paramPropertyItemClickListener;
		position = paramInt;
	}

	@Override
	public String requestFail(int type, String error,
			String param, int extra) {
		Toast.makeText(parent.fragment.getActivity(), "set failed", 0).show();
		parent.fragment.requestPending = false;
		return null;
	}

	@Override
	public String requestSuccess(int type, String param,
			int extra) {
		Toast.makeText(parent.fragment.getActivity(), "set Success", 0)
				.show();
		parent.fragment.reloadData();
		parent.fragment.refreshList(position);
		parent.fragment.requestPending = false;
		return null;
	}
}
