/*
 * Application subclass that reads the installed versionName into a static field at startup and
 * holds fields for the map manager and key.
 */
package com.zenrodex.activity;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * 应用程序类：保存版本号和百度地图管理器(BMapManager)，地图界面首次使用时创建。
 */
public class BMapApiDemoApp extends Application {
	/** 当前版本号(versionName)，随请求发送给服务器 */
	public static String version;

	/** 百度地图管理器 */
	public BMapManager mBMapMan = null;
	/** 百度地图授权Key(占位，需替换为申请的Key) */
	public String mStrKey = "YOUR_BAIDU_MAP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If the package lookup fails, version stays null. Because it is static, readers
			// elsewhere see a value only after onCreate has run.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getmStrKey() {
		return mStrKey;
	}

	/** 地图引擎的通用事件监听 */
	public static class MyGeneralListener implements MKGeneralListener {
	}
}
