/*
 * Static helpers shared by the app: a click debouncer that keeps the last accepted click time in a
 * static field shared by all callers, a short Toast from a string resource, formatting of a time
 * or Date with a caller-given pattern, and lookup of the app's own version name.
 */
package com.zenrodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * lastClickTime starts at 0 and is shared by every caller in the process, so all buttons share one
 * debounce window.
 */
public class CommonUtils {
	// 记录上次点击的时间
	private static long lastClickTime;
	// 延时时间
	private static long delayTime = 1000;

	/**
	 * 判断点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: an accepted click at 5000 ms and then one at 5600 gives timeD 600, which is
		// below delayTime 1000, so the second click is rejected and the reference stays 5000; a
		// click at 6200 gives 1200 and is accepted. A timeD of zero or less is also accepted.
		if (0 < timeD && timeD < delayTime) {
			return true;
		}
		// Only accepted clicks move the reference, so a burst of clicks is measured from its first
		// click.
		lastClickTime = time;
		return false;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param strResId
	 *            显示的内容
	 */
	public static void showTips(Context ctx, int strResId) {
		Toast.makeText(ctx, strResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 格式化时间
	 * 
	 * @param inFormat
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long time, String inFormat) {
		// Builds a new formatter on each call, using the device default locale and time zone; an
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
		return sdf.format(new Date(time));
	}

	/**
	 * 时间格式转换
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String inFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
		return sdf.format(date);
	}
	
	/**
     * 获取当前程序的版本名
     * 
     * @return versionName, "" 表示没有获取到
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes the empty string, so a successful lookup never
            // returns null.
            versionName = (versionName == null || versionName.length() <= 0) ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
