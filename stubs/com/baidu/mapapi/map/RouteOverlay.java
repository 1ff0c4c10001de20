// Stand-in for the Baidu Map SDK v2's RouteOverlay (no SDK here): draws a route as a line through
// the points of its steps, and gives the route's span for MapController.zoomToSpan.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {

	final List<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(6);
		mPaint.setColor(Color.rgb(0x30, 0x70, 0xE0));
	}

	public void setData(MKRoute route) {
		mPoints.clear();
		// The line joins only the steps' points, so it runs straight from one step to the next,
		// while the SDK's RouteOverlay draws the route's own shape along the roads.
		for (int i = 0; i < route.getNumSteps(); i++)
			mPoints.add(route.getStep(i).getPoint());
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (GeoPoint p : mPoints) {
			min = Math.min(min, p.getLatitudeE6());
			max = Math.max(max, p.getLatitudeE6());
		}
		return mPoints.isEmpty() ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (GeoPoint p : mPoints) {
			min = Math.min(min, p.getLongitudeE6());
			max = Math.max(max, p.getLongitudeE6());
		}
		return mPoints.isEmpty() ? 0 : max - min;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < mPoints.size(); i++) {
			projection.toPixels(mPoints.get(i), p);
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		canvas.drawPath(path, mPaint);
	}
}
