/*
 * Base for a small status icon drawn as a text view that owns a broadcast receiver. The
 * constructor runs the subclass hooks in order: initFilter sets the filter, a StatusReceiver is
 * created and registered if a filter exists, and setupContent draws the first state. Layout size
 * and text style are applied after that.
 */
package com.zenvenia.tv.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.tv2.R;

public abstract class StatusIconBase extends TextView{
	
	private boolean shown = false;
	protected static Context appContext;
	protected StatusIconBase(Context context) {
		super(context);
		// Static, so each new icon replaces the context that every subclass reads.
		appContext = context;
		// The subclass hooks run before the subclass constructor body, so they must use only
		// fields of this base class.
		initFilter();
		receiver = new StatusReceiver();
		register(appContext);
		setupContent();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 2;
		params.rightMargin = 2;

		// Width and height are in raw pixels, not dp.
		params.width = 28;
		params.height = 26;
		
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
		getPaint().setFakeBoldText(true);
		setTextColor(context.getResources().getColor(R.color.ghost_color));
	}
	
	//Receiver
	protected IntentFilter filter = null;
	protected BroadcastReceiver receiver = null;
	
	//init respective filter
	protected abstract void initFilter();
	
	//register
	public void register(Context context) {
		if (filter != null) {
			context.registerReceiver(receiver, filter);
		}
	}
	
	protected abstract void setupContent();
	
	//unregister
	public void unregister(Context context) {
		// Android throws IllegalArgumentException if this receiver was never registered, for
		// example when the filter was null.
		context.unregisterReceiver(receiver);
	}
	
	//get & set
	protected boolean getShownFlag() {
		return shown;
		
	}
	protected void setShownFlag(boolean flag) {
		shown = flag;
	}
}
