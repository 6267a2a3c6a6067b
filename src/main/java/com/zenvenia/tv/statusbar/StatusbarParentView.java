/*
 * Container that holds the single Wi-Fi icon followed by the single clock. Each child is first
 * removed from its previous parent, because a view can have only one parent. The last container
 * built is kept in the static instance field. register and unregister pass through to both
 * children, using the context given at construction.
 */
package com.zenvenia.tv.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class StatusbarParentView extends LinearLayout{
	public static StatusbarParentView instance;
	private Context context;
	
	
	
	public StatusbarParentView(Context context) {
		this(context, null);
		instance = this;
	}

	public StatusbarParentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusbarParentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	private ClockStatus clockView;
	private WifiStatusIcon wifiView;
	
	private void initViews() {
		instance = this;
		clockView = ClockStatus.getInstance(context);
		wifiView = WifiStatusIcon.getInstance(context);
		ViewParent wifiParent = wifiView.getParent();
		// Without this, addView throws when a new container takes children still attached to an
		// earlier one.
		if(wifiParent != null) {
			((ViewGroup)wifiParent).removeView(wifiView);
		}
		addView(wifiView);
		ViewParent clockParent = clockView.getParent();
		if(clockParent != null) {
			((ViewGroup)clockParent).removeView(clockView);
		}
		addView(clockView);
	}
	
	

	public void register() {
		clockView.register(context);
		wifiView.register(context);
    }
	
	public void unregister() {
		clockView.unregister(context);
		wifiView.unregister(context);
	}
	
	
	
	
}
