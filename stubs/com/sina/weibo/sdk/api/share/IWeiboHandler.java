// Stand-in for the Sina Weibo SDK's IWeiboHandler (no SDK here): Response is what a share's answer
// is handed to.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	public interface Response {

		public void onResponse(BaseResponse baseResp);
	}
}
