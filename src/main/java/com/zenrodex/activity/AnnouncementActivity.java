/*
 * Web page activity for business change notices; it only swaps the layout, view IDs and address.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 变更业务通知页面
 */
public class AnnouncementActivity extends DepositQueryActivity {
	{
		layoutId = R.layout.announcement;
		backId = R.id.announceback;
		webviewId = R.id.webview;
		url = WSConfig.GET_BIZTRANSACTNOTIFY;
	}
}
