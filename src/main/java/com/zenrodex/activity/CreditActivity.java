/*
 * Loan amount calculator web page: the parent activity with this layout and address.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 贷款额度计算器页面
 */
public class CreditActivity extends DepositQueryActivity {
	{
		layoutId = R.layout.activity_credit;
		url = WSConfig.URL_TOOL_AMOUNT;
	}
}
