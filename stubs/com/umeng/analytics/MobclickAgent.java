// Stand-in for Umeng's analytics agent MobclickAgent (no SDK here, and no network): each call is
// recorded in CALLS, in order, and returns.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** e.g. "onPageStart NewsInfoFrag", "onResume GJJMainActivity". */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static void onPageStart(String page) {
		CALLS.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		CALLS.add("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		CALLS.add("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		CALLS.add("onPause " + context.getClass().getSimpleName());
	}

	public static void updateOnlineConfig(Context context) {
		CALLS.add("updateOnlineConfig " + context.getClass().getSimpleName());
	}
}
