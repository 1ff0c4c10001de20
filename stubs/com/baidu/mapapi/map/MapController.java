// Stand-in for the Baidu Map SDK v2's MapController (no SDK here): moves and zooms its MapView
// (no animation: animateTo moves at once).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	static final int MIN_ZOOM = 3, MAX_ZOOM = 19;

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
		mMapView.refresh();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(float zoom) {
		mMapView.mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		mMapView.refresh();
	}

	/** The closest level at which the spans (microdegrees) fit in the view around its centre. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = mMapView.getWidth() > 0 ? mMapView.getWidth() : mMapView.getResources().getDisplayMetrics().widthPixels;
		int h = mMapView.getHeight() > 0 ? mMapView.getHeight() : mMapView.getResources().getDisplayMetrics().heightPixels;
		double cos = Math.cos(Math.toRadians(mMapView.mCenter.getLatitudeE6() / 1e6));
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM) {
			double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
			if (lonSpanE6 / 1e6 * pixelsPerDegree <= w && latSpanE6 / 1e6 * pixelsPerDegree / cos <= h)
				break;
			zoom--;
		}
		setZoom(zoom);
	}
}
