/*
 * Forgot-password web page, reusing the short message layout with its own address and title.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends ShortMessActivity {
	{
		url = WSConfig.FORGET_PWD_URL;
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.forgetpwd);
	}
}
