/*
 * Web page activity with a title bar whose text comes from getPageTitle; subclasses override that
 * method and the address.
 */
package com.zenrodex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrodex.util.WSConfig;

/**
 * 12329短信服务页面；找回密码、常见问题等网页页面继承本类，给出各自的地址和标题
 */
public class ShortMessActivity extends DepositQueryActivity {
	{
		layoutId = R.layout.activity_short_mess;
		backId = R.id.new_back_btn;
		webviewId = R.id.webview;
		url = WSConfig.GET_12329;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set after super.onCreate because the parent inflates the layout that holds
		// top_title_tv.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.top_title_tv)).setText(getPageTitle());
	}

	protected String getPageTitle() {
		return getString(R.string.short_message);
	}
}
