package com.zenrodex.activity;

/**
 * 常见问题页面，地址由extra "link"给出
 */
public class QuestionActivity extends ShortMessActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("link");
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.common_question);
	}
}
