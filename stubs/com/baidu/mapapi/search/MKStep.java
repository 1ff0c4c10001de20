// Stand-in for the Baidu Map SDK v2's MKStep (no SDK here): one step of a route, from its point,
// with its text.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKStep {

	private final GeoPoint mPoint;
	private final String mContent;

	MKStep(GeoPoint point, String content) {
		mPoint = point;
		mContent = content;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getContent() {
		return mContent;
	}
}
