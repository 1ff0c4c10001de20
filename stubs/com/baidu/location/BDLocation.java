// Stand-in for the Baidu Location SDK's BDLocation (no SDK here): one fix, as LocationClient
// reads it from its setting.
package com.baidu.location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;
	private final String mCity;
	private final String mAddr;

	BDLocation(double latitude, double longitude, String city, String addr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mCity = city;
		mAddr = addr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** null when the setting names no city, or the option did not ask for the address ("all"). */
	public String getCity() {
		return mCity;
	}

	public String getAddrStr() {
		return mAddr;
	}

	/** The position is given, not measured, so it has no error circle. */
	public float getRadius() {
		return 0f;
	}

	/** No heading: the position does not move. */
	public float getDerect() {
		return 0f;
	}
}
