/*
 * Single clock view that shows time, day of week and date. It is created hidden and becomes
 * visible on its first update. It listens for minute ticks and for time and time-zone changes.
 * StatusReceiver sends every action to onTimeEvent, which reformats all three texts from the
 * current time.
 */
package com.zenvenia.tv.statusbar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockStatus extends StatusLayoutBase{
	private static ClockStatus instance;

	public static ClockStatus getInstance(Context context) {
		synchronized (ClockStatus.class) {
			// Creation and the first update happen under the class lock, so only one instance is
			// built and registers a receiver.
			if(instance == null) {
				instance = new ClockStatus(context);
				// updateClock writes through the static field, so it can run only after the field
				// is assigned.
				instance.updateClock();
			}
		}
		return instance;
	}

	protected ClockStatus(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	@Override
	protected void initFilter() {
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
	}
	
	
	/**
	 * Actions outside the three in the filter, such as the network actions StatusReceiver also
	 * forwards, are ignored.
	 */
	public void onTimeEvent(String action) {
		if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_TICK.equals(action) ) {
			updateClock(); 
		}
	}

	@Override
	protected void setupContent() {

	}

	public void updateClock() {
		
		// Patterns use the default locale; for example, five past two in the afternoon gives
		// "14:05", and the day name is upper-cased below, such as "MONDAY".
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
		String time = timeFormat.format(new Date(System.currentTimeMillis()));
		String date = dateFormat.format(new Date(System.currentTimeMillis()));
		String day = dayFormat.format(new Date(System.currentTimeMillis()));
		if(instance.getVisibility() != View.VISIBLE) {
			instance.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(time)) {
			instance.timeText.setText(time);
		}
		if (!TextUtils.isEmpty(date)) {
			instance.dateText.setText(date);
		}
		if (!TextUtils.isEmpty(day)) {
			day = day.toUpperCase();
			instance.dayText.setText(day);
		}
	}


}
