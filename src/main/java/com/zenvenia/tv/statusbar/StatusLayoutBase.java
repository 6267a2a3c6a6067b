/*
 * Base for a status-bar clock layout: a bold time text on the left, and on the right a vertical
 * column with the day of week above the date. The constructor calls initFilter, creates a
 * StatusReceiver and registers it when a filter is set, then calls setupContent. All of this
 * happens before the three text views exist. The texts are built afterwards, so subclasses can
 * fill them only later, as ClockStatus does in updateClock.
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

public abstract class StatusLayoutBase extends LinearLayout{
	
	private boolean shown = false;
	protected TextView timeText;
	protected TextView dayText;// day of week, top
	protected TextView dateText;// date, bottom
	
	/**
	 * Static and overwritten by every constructor call.
	 */
	protected static Context appContext;
	protected StatusLayoutBase(Context context) {
		super(context);
		appContext = context;
		// Runs before the subclass constructor body, so an override sees the subclass's own fields
		// unset.
		initFilter();
		receiver = new StatusReceiver();
		register(appContext);
		// timeText, dayText and dateText are still null at this point.
		setupContent();
		// whole surface
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 2;
		params.rightMargin = 5;
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);
		
		
		//clock --- left
		timeText = new TextView(context);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
		timeText.setTextColor(context.getResources().getColor(R.color.ghost_color));
		timeText.getPaint().setFakeBoldText(true);
		addView(timeText);
		
		// day --- right
		LinearLayout dayLayout = new LinearLayout(context);
		LinearLayout.LayoutParams dayPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dayPara.leftMargin = 8;
		dayPara.topMargin = 1;
		dayLayout.setLayoutParams(dayPara);
		dayLayout.setOrientation(LinearLayout.VERTICAL);
		
		dayText = new TextView(context);
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		dayText.setTextColor(context.getResources().getColor(R.color.ghost_color));
		LinearLayout.LayoutParams dayTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative margins and padding here and on dateText pull the day and date lines closer
		// together.
		dayTextParams.bottomMargin = -3;
		dayText.setPadding(0, 3, 0, 0);
		dayText.setGravity(Gravity.BOTTOM);
		dayText.setLayoutParams(dayTextParams);
		dayLayout.addView(dayText);
		
		dateText = new TextView(context);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		dateText.setTextColor(context.getResources().getColor(R.color.ghost_color));
		LinearLayout.LayoutParams dateTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dateTextParams.topMargin = -1;
		dateText.setPadding(0, -2, 0, 0);
		dateText.setLayoutParams(dateTextParams);
		dateText.setGravity(Gravity.TOP);
		dayLayout.addView(dateText);
		
		// Child order is the time first, then the day and date column.
		addView(dayLayout);
		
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
		// Throws IllegalArgumentException if register skipped registration because the filter was
		// null.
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
