/*
 * Queue query web page: the parent activity with its own layout, back button, WebView ID and
 * address.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 排队查询页面(提取进度查询)
 */
public class QuequeQueryActivity extends DepositQueryActivity {
	{
		layoutId = R.layout.activity_queque_query;
		backId = R.id.quequeback;
		webviewId = R.id.quewebview;
		url = WSConfig.QUE_QUERY;
	}
}
