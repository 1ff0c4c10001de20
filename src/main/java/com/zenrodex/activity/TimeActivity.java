/*
 * Shows the static time screen, registers with MyApplication, and closes when the timeback view is
 * tapped.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrodex.util.MyApplication;

public class TimeActivity extends Activity {
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.time);
		
		// finish ends only this activity, returning to whatever screen launched it.
		findViewById(R.id.timeback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
