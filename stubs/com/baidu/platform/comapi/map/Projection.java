// Stand-in for the Baidu Map SDK v2's Projection (no SDK here): turns points into pixels of a
// MapView and back, for the view's centre, zoom level and size when it was taken (Mercator, 256
// pixels for the whole world at level 0).
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {

	private final double mWorldSize;
	private final double mCenterX, mCenterY;
	private final int mWidth, mHeight;

	public Projection(GeoPoint center, float zoom, int width, int height) {
		mWorldSize = 256 * Math.pow(2, zoom);
		mCenterX = worldX(center.getLongitudeE6());
		mCenterY = worldY(center.getLatitudeE6());
		mWidth = width;
		mHeight = height;
	}

	/** out may be null; the point is returned either way. */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(mWidth / 2.0 + worldX(point.getLongitudeE6()) - mCenterX);
		out.y = (int) Math.round(mHeight / 2.0 + worldY(point.getLatitudeE6()) - mCenterY);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double wx = mCenterX + x - mWidth / 2.0;
		double wy = mCenterY + y - mHeight / 2.0;
		double longitude = wx / mWorldSize * 360;
		double latitude = Math.toDegrees(2 * Math.atan(Math.exp(-wy / mWorldSize * 2 * Math.PI)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}

	private double worldX(int longitudeE6) {
		return longitudeE6 / 1e6 / 360 * mWorldSize;
	}

	private double worldY(int latitudeE6) {
		double lat = Math.toRadians(latitudeE6 / 1e6);
		return -Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI) * mWorldSize;
	}
}
