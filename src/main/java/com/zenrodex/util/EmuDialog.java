/*
 * Shows a modal alert built from three string resources; its single button closes the dialog
 * without a callback, so the context must be able to host a dialog.
 */
package com.zenrodex.util;

import android.app.AlertDialog;
import android.content.Context;

import com.zenrodex.activity.R;

public class EmuDialog {
	public static void show(Context context) {
		// 弹出提示框
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.emu_tip_title))
				.setMessage(context.getString(R.string.emu_tip_content))
				.setPositiveButton(
						context.getString(R.string.emu_tip_commit), null)
				.show();
	}
}
