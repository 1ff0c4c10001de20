/*
 * Phone password retrieval web page: short message layout with its own address and title.
 */
package com.zenrodex.activity;

import com.zenrodex.util.WSConfig;

/**
 * 手机获取密码页面
 */
public class UsePhoneGetPwd extends ShortMessActivity {
	{
		url = WSConfig.PHONE_GET_URL;
	}

	@Override
	protected String getPageTitle() {
		return "手机获取密码";
	}
}
