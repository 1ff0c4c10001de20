// Stand-in for the Baidu Map SDK v2's OverlayItem (no SDK here): a titled point with its own marker
// (null: the overlay's default marker).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint mPoint;
	private final String mTitle;
	Drawable mMarker;

	/** The snippet is shown nowhere by the app, so it is not kept. */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	public String getTitle() {
		return mTitle;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
