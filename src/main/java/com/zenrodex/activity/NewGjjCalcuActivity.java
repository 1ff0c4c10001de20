/*
 * Deposit amount calculator web page: the parent activity with this layout and address, keeping
 * the inherited back button and WebView IDs.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 缴存额计算器页面
 */
public class NewGjjCalcuActivity extends DepositQueryActivity {
	{
		layoutId = R.layout.activity_new_gjj_calcu;
		url = WSConfig.URL_TOOL_GJJ_CAL;
	}
}
