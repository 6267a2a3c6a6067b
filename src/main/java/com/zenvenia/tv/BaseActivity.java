/*
 * Base for the app's activities. onCreate creates a Handler that calls back into the activity's
 * own handleMessage, sets the subclass layout, adds the activity to a shared static list and only
 * then calls initData. onDestroy takes the activity off that list again.
 */
package com.zenvenia.tv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvenia.tv.util.DebugLog;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements Handler.Callback, View.OnClickListener {
    
	/** 存储所有activity的栈的列表 */
	public static ArrayList<BaseActivity> activityStack = new ArrayList<BaseActivity>();
	
	/**
	 * Created in onCreate before the layout and initData, so it is null until onCreate runs.
	 */
	public Handler handler;

	protected abstract int getLayoutId();

	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		setContentView(getLayoutId());
		this.addActivity(this);
		// initData runs last, after the layout is set and the handler exists, so subclass setup
		// can find views and post messages.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.removeActivity(this);
	}

	/**
	 * 添加activity
	 * @param activity
	 * @return stack
	 */
	public ArrayList<BaseActivity> addActivity(BaseActivity activity) {
		if (activityStack != null)
			activityStack.add(activity);
		return activityStack;
	}

	/**
	 * 移除一个activity
	 */
	public boolean removeActivity(Activity activity) {
		// Both branches call finish. The method returns the result of remove only when the list
		// held the activity; otherwise it logs and returns false.
		if (activityStack != null && activityStack.contains(activity)) {
			boolean removed = activityStack.remove(activity);
			activity.finish();
			return removed;
		} else {
			activity.finish();
			DebugLog.error("---------no contains this activity");
			return false;
		}
	}
}
