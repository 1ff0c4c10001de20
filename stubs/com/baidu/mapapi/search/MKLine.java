// Stand-in for the Baidu Map SDK v2's MKLine (no SDK here): one ride of a transit plan, from its
// boarding point to its alighting point, with its text.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKLine {

	private final GeoPoint mStart, mEnd;
	private final String mTip;

	MKLine(GeoPoint start, GeoPoint end, String tip) {
		mStart = start;
		mEnd = end;
		mTip = tip;
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getEnd() {
		return mEnd;
	}

	public String getTip() {
		return mTip;
	}
}
