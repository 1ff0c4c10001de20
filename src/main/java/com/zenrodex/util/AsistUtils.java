/*
 * Hides the soft keyboard for an activity.
 */
package com.zenrodex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 辅助工具
 */
public class AsistUtils {

	/** 隐藏软键盘 */
	public static void hideInputMethod(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view's window token is used, so the hide call still
		// targets this activity's window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager inputmm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
