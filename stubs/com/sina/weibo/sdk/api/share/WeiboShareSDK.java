// Stand-in for the Sina Weibo SDK's WeiboShareSDK (no SDK, no Weibo client, no network): the API it
// makes records each share request in SENT, in order, and returns.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboShareSDK {

	public static final List<SendMultiMessageToWeiboRequest> SENT =
			Collections.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			/** No Weibo client to register with. */
			public void registerApp() {
			}

			public void sendRequest(SendMultiMessageToWeiboRequest request) {
				SENT.add(request);
			}
		};
	}
}
