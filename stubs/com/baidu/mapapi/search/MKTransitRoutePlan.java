// Stand-in for the Baidu Map SDK v2's MKTransitRoutePlan (no SDK here): a transit plan from start
// to end, as the lines ridden.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKTransitRoutePlan {

	private final GeoPoint mStart, mEnd;
	private final List<MKLine> mLines;

	MKTransitRoutePlan(GeoPoint start, GeoPoint end, List<MKLine> lines) {
		mStart = start;
		mEnd = end;
		mLines = lines;
	}

	public GeoPoint getStart() {
		return mStart;
	}

	public GeoPoint getEnd() {
		return mEnd;
	}

	public int getNumLines() {
		return mLines.size();
	}

	public MKLine getLine(int index) {
		return mLines.get(index);
	}
}
