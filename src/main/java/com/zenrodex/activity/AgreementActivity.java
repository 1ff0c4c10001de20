/*
 * Shows the user agreement web page through the short message page, with its own address and
 * title. After the parent sets up the page, it overrides the pending transition with Anim.in and
 * Anim.out when both are nonzero, then calls Anim.clear().
 */
package com.zenrodex.activity;

import android.os.Bundle;

import com.zenrodex.util.Anim;
import com.zenrodex.util.WSConfig;

/**
 * 用户协议页面
 */
public class AgreementActivity extends ShortMessActivity {
	{
		// The instance initializer runs after the parent's field initializers, so the inherited
		// onCreate loads this address instead of the parent's default.
		url = WSConfig.GET_YHXX;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用打开本页时设定的切换动画
		if (Anim.in != 0 && Anim.out != 0) {
			overridePendingTransition(Anim.in, Anim.out);
			Anim.clear();
		}
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.user_agreement);
	}
}
