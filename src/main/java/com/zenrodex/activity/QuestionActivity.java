/*
 * Short message page variant with a question title and a caller-chosen address.
 */
package com.zenrodex.activity;

import android.os.Bundle;

/**
 * 常见问题页面，地址由extra "link"给出
 */
public class QuestionActivity extends ShortMessActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The address must be set before super.onCreate, which loads url.
		url = getIntent().getStringExtra("link");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.common_question);
	}
}
