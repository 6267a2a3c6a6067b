/*
 * Single receiver type for the status bar. Wi-Fi state and connectivity changes go to the Wi-Fi
 * icon with event -1. Every action, including those, goes to the clock, which ignores the ones it
 * does not handle.
 */
package com.zenvenia.tv.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvenia.tv.util.DebugLog;

public class StatusReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DebugLog.debug("StatusbarReceiver:",intent+"");
		if ("android.net.wifi.STATE_CHANGE".equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			WifiStatusIcon.getInstance(context).onNetworkEvent(action, -1);
		}
		ClockStatus.getInstance(context).onTimeEvent(action);
	}

}
