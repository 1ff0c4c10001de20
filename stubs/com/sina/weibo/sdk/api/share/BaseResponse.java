// Stand-in for the Sina Weibo SDK's BaseResponse (no SDK here): the Weibo client's answer to a
// request. With no Weibo client on this machine, none comes.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
