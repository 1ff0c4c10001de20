// Stand-in for the Baidu Location SDK's LocationClientOption (no SDK here): the options that
// LocationClient reads (scan span, address type).
package com.baidu.location;

public class LocationClientOption {

	int mScanSpan;
	String mAddrType;

	/** The position comes from a setting, so GPS, the cache and the coordinate type change nothing. */
	public void setOpenGps(boolean open) {
	}

	public void disableCache(boolean disable) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between two fixes while started; below 1000 only one fix follows start(). */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	/** "all" adds the city and the address to each fix. */
	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}
}
