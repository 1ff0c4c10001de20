/*
 * Lazily created, synchronized singleton holding a list of activities in the order they were
 * added.
 */
package com.zenrodex.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存已打开的Activity列表(单例)，各Activity在onCreate中加入。
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are kept, and this class offers no way to remove an entry.
		activityList.add(activity);
	}
}
