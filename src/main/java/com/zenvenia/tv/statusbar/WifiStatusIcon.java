/*
 * Single network status icon. When ethernet is connected, its background is
 * statusbar_toast_wire_focus. Otherwise it shows a Wi-Fi image: tv_wifi_disconnect0, or one of
 * tv_wifi_normal1 to tv_wifi_normal5 by signal level. Its filter comes from NetworkChecker.
 * StatusReceiver calls onNetworkEvent, which refreshes only for actions that classifyAction marks
 * 0. The event code picks the branch in updateForEvent, and both StatusReceiver and setupContent
 * pass -1.
 */
package com.zenvenia.tv.statusbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv2.R;

public class WifiStatusIcon extends StatusIconBase{
	private static WifiStatusIcon instance;
	public static WifiStatusIcon getInstance(Context context) {
		// Not synchronized, unlike ClockStatus.getInstance.
		if(instance == null) {
			instance = new WifiStatusIcon(context);
		}
		return instance;
	}
	protected WifiStatusIcon(Context context) {
		super(context);
	}
	private void updateForEvent(int event) {
		// -1 checks ethernet and otherwise falls back to the Wi-Fi state. Positive codes 1 and 3
		// set the wire background without checking, and other positive codes go to the Wi-Fi
		// state. 0 checks ethernet, then shows Wi-Fi with event 0.
		if (event == -1) {
			if (isEthernetConnected(appContext))
				setBackgroundResource(R.drawable.statusbar_toast_wire_focus);
			else
				showWifiState(event);
		} else if (event > 0) {
			if ((event == 3) || (event == 1))
				setBackgroundResource(R.drawable.statusbar_toast_wire_focus);
			else
				showWifiState(event);
		} else if (isEthernetConnected(appContext)) {
			setBackgroundResource(R.drawable.statusbar_toast_wire_focus);
		} else
			showWifiState(0);
	}
	private void showWifiState(int event) {
		DebugLog.debug("updatewifi:", "connect = " + isWifiConnected(appContext) + "event = " + event);
		// A non-zero event shows tv_wifi_disconnect0 when Wi-Fi is off or not connected. Event 0
		// skips both checks and always shows a signal level.
		if ((!isWifiEnabled(appContext)) && (event != 0))
			setBackgroundResource(R.drawable.tv_wifi_disconnect0);
		else if ((!isWifiConnected(appContext)) && (event != 0))
			setBackgroundResource(R.drawable.tv_wifi_disconnect0);
		else
			switch (getWifiLevel(appContext))
            {
            // Cases 0 to 4 map one-to-one to tv_wifi_normal1 to tv_wifi_normal5.
            case 0:
            	setBackgroundResource(R.drawable.tv_wifi_normal1);
                break;
            case 1:
            	setBackgroundResource(R.drawable.tv_wifi_normal2);
                break;
            case 2:
            	setBackgroundResource(R.drawable.tv_wifi_normal3);
                break;
            case 3:
            	setBackgroundResource(R.drawable.tv_wifi_normal4);
                break;
            case 4:
            	setBackgroundResource(R.drawable.tv_wifi_normal5);
        }
	}
	private boolean isEthernetConnected(Context context) {
		return NetworkChecker.getInstance().isEthernetConnected(context);
    }
	
	private int getWifiLevel(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int level = wifiManager.getConnectionInfo().getRssi();
        // Maps RSSI onto levels 0 to 4; for example, -55 dBm or stronger gives 4, and -100 dBm or
        // weaker gives 0.
        level = WifiManager.calculateSignalLevel(level, 5);
        DebugLog.debug("wifi", "wifi level:" + level);
        return level;
	}
	
	
	private boolean isWifiEnabled(Context context)// whether wifi is enabled
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager.isWifiEnabled()) {
        	return true;
        } else {
        	return false;
        }
    }
	
    private boolean isWifiConnected(Context context)  
	{  
	    boolean connected = false;  
	      
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if(cm != null){  
	        NetworkInfo[] infos = cm.getAllNetworkInfo();    
	        if(cm!= null && infos != null ){    
	            // only the first wifi entry is checked
	            for(int i = 0; i <infos.length;i++){    
	                if(infos[i].getType() == ConnectivityManager.TYPE_WIFI){    
	                    NetworkInfo.State state = infos[i].getState();    
	                    if(state == NetworkInfo.State.CONNECTED){    
	                        connected = true;    
	                    }    
	                    // The loop stops at the first TYPE_WIFI entry whatever its state. With no
	                    // such entry, the result stays false.
	                    break;    
	                }        
	            }        
	        }    
	    }      
	    return connected;  
	}  


	@Override
	protected void initFilter() {
		// Called from the base constructor, so the filter is set before the base class registers
		// the receiver.
		filter = NetworkChecker.getInstance().createNetworkFilter();
	} 
	
	/**
	 * wifiState is passed on unchanged as the event code for updateForEvent.
	 */
	public void onNetworkEvent(String action, int wifiState) {
		DebugLog.debug("wifi", "onEthWifiReceiver:" + action);
		int event = NetworkChecker.getInstance().classifyAction(action);
		if (event == 0) {
			DebugLog.debug("wifi", "onEthWifiReceiver1:" + action);
			updateForEvent(wifiState);
		}else {
			DebugLog.debug("wifi", "ethwifibroadcast error");
		}
	}

	@Override
	protected void setupContent() {
		// Runs inside the base constructor to set the first image; appContext has already been
		// assigned by then.
		updateForEvent(-1);
	}
	
	
}
