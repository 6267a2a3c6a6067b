/*
 * Stateless helper that lists the network broadcast actions the status bar listens for and reports
 * whether ethernet is connected. classifyAction returns 0 for exactly the seven actions that
 * createNetworkFilter registers and -1 for anything else, so the two lists must change together.
 */
package com.zenvenia.tv.statusbar;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	private static NetworkChecker instance;
	
	/**
	 * Not synchronized; the class has no fields, so a second instance would behave the same.
	 */
	public static NetworkChecker getInstance() {
		if(instance == null) {
			instance = new NetworkChecker();
		}
		return instance;
	}
	
	public int classifyAction(String action) {
		if (("android.net.ethernet.ETHERNET_STATE_CHANGED".equals(action))
				|| ("android.net.ethernet.ETHERNET_INTERFACE_CONF_CHANGED".equals(action))
				|| ("android.net.pppoe.PPPOE_STATE_ACTION".equals(action))
				|| ("android.net.wifi.RSSI_CHANGED".equals(action))
				|| ("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
				|| ("android.net.wifi.STATE_CHANGE".equals(action))
				|| ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))) {
			// WifiStatusIcon.onNetworkEvent refreshes the icon only when the result is 0.
			return 0;
		}
		return -1;
	} 
	
	/**
	 * Returns false when the connectivity service is missing, when no ethernet NetworkInfo exists,
	 * or when that network is not connected.
	 */
	public boolean isEthernetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connected = false;
		if (cm == null) {
			connected = false;
		} else {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (info != null) {
				if (info.isConnected()) {
					connected = true;
				}
			}
		} 
		return connected;
	}
	public IntentFilter createNetworkFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.RSSI_CHANGED");
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
		filter.addAction("android.net.ethernet.ETHERNET_INTERFACE_CONF_CHANGED");
		filter.addAction("android.net.pppoe.PPPOE_STATE_ACTION");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		return filter;
	}
	
}
