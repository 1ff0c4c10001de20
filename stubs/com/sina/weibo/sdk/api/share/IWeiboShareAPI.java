// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (no SDK here): made by WeiboShareSDK.createWeiboAPI.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	public void registerApp();

	public void sendRequest(SendMultiMessageToWeiboRequest request);
}
