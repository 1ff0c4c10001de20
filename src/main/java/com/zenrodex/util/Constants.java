/*
 * Holds the settings for authorizing against a microblog service: the app key, the redirect URL
 * that must match the one registered for the app, and the comma-separated list of permissions
 * requested.
 */
package com.zenrodex.util;

public interface Constants {
	/**
	 * 新浪微博开发者帐号中创建应用程序后获得的 App Key。
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * 新浪微博的回调地址，在App->应用信息页中的【回调地址】中设置。
	 */
	public static final String REDIRECT_URL = "http://www.sina.com";

	/**
	 * 申请新浪微博授权时需要的权限信息。
	 */
	public static final String SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,"
			+ "follow_app_official_microblog,"
			+ "invitation_write";

}
