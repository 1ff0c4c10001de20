// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (no SDK here): the parts of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
}
