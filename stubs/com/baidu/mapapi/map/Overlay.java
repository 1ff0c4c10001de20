// Stand-in for the Baidu Map SDK v2's Overlay (no SDK here): what MapView.getOverlays() holds; the
// view draws each one and offers it the taps on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** true when the overlay took the tap. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
