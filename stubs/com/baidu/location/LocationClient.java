// Stand-in for the Baidu Location SDK's LocationClient (no SDK here). It reports the position given
// by the Java system property "baidu.location" = "lat,lng[,city[,address]]" (default: the centre of
// Nanjing, where the branches are), on the main thread as the real client does: once after start()
// and then every scan span, and once after each requestLocation(), until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String SETTING = "baidu.location";
	private static final String DEFAULT_POSITION = "32.0603,118.7969,南京市,玄武区中山路";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mScan = new Runnable() {
		public void run() {
			deliver();
			if (mStarted && mOption.mScanSpan >= 1000)
				mHandler.postDelayed(this, mOption.mScanSpan);
		}
	};
	private final Runnable mRequest = new Runnable() {
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
		mHandler.removeCallbacks(mRequest);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** One more fix, only while started. */
	public void requestLocation() {
		if (mStarted)
			mHandler.post(mRequest);
	}

	/** No network either way here: the same fix as requestLocation(). */
	public void requestOfflineLocation() {
		requestLocation();
	}

	private void deliver() {
		if (!mStarted)
			return;
		BDLocation location = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners))
			listener.onReceiveLocation(location);
	}

	private BDLocation locate() {
		String[] parts = System.getProperty(SETTING, DEFAULT_POSITION).split(",", 4);
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		boolean withAddr = "all".equals(mOption.mAddrType);
		String city = withAddr && parts.length > 2 ? parts[2].trim() : null;
		String addr = withAddr && parts.length > 3 ? parts[3].trim() : null;
		return new BDLocation(latitude, longitude, city, addr);
	}
}
