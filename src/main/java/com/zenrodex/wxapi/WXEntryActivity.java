package com.zenrodex.wxapi;

import android.app.Activity;

/**
 * 微信分享回调入口(微信要求放在<包名>.wxapi下)。只有从未被创建的GetShareContentTask会启动它，
 * 本版本不接入微信分享，这里只保留最简形式
 */
public class WXEntryActivity extends Activity {
}
