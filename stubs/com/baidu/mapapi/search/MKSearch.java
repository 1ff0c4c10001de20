// Stand-in for the Baidu Map SDK v2's MKSearch (no SDK here, and no road data): a walking, driving
// or transit search answers its MKSearchListener on the main thread with a route computed from the
// two points, along the meridian of the start and then along the parallel of the end, one step (or
// one ride) a leg, with the distances worked out from the coordinates.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MKSearch {

	private static final int ERROR_NO_RESULT = 100;
	private static final double EARTH_RADIUS = 6371000;
	private static final int MIN_RIDE = 300;//短于此（米）的一段步行，不乘车
	private static final int STOP_SPACING = 800;//公交站距（米）

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public void init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
	}

	/** One plan is made whatever the policy. */
	public void setTransitPolicy(int policy) {
	}

	public void setDrivingPolicy(int policy) {
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end, "步行");
		final MKWalkingRouteResult result = route == null ? null : new MKWalkingRouteResult(start, new MKRoutePlan(route));
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onGetWalkingRouteResult(result, result == null ? ERROR_NO_RESULT : 0);
			}
		});
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = route(start, end, "行驶");
		final MKDrivingRouteResult result = route == null ? null : new MKDrivingRouteResult(start, new MKRoutePlan(route));
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onGetDrivingRouteResult(result, result == null ? ERROR_NO_RESULT : 0);
			}
		});
	}

	/** The city is needed, as a transit search looks for lines in one city. */
	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKTransitRoutePlan plan = city == null || city.length() == 0 ? null : transitPlan(start, end);
		final MKTransitRouteResult result = plan == null ? null : new MKTransitRouteResult(start, plan);
		mHandler.post(new Runnable() {
			public void run() {
				if (mListener != null)
					mListener.onGetTransitRouteResult(result, result == null ? ERROR_NO_RESULT : 0);
			}
		});
	}

	private MKRoute route(MKPlanNode start, MKPlanNode end, String verb) {
		GeoPoint[] legs = legs(start, end);
		if (legs == null)
			return null;
		List<MKStep> steps = new ArrayList<MKStep>();
		for (int i = 0; i < 2; i++) {
			int d = distance(legs[i], legs[i + 1]);
			if (d > 0)
				steps.add(new MKStep(legs[i], (steps.isEmpty() ? "从起点向" : "向") + direction(legs[i], legs[i + 1])
						+ verb + distanceText(d)));
		}
		steps.add(new MKStep(legs[2], "到达终点"));
		return new MKRoute(steps);
	}

	private MKTransitRoutePlan transitPlan(MKPlanNode start, MKPlanNode end) {
		GeoPoint[] legs = legs(start, end);
		if (legs == null)
			return null;
		List<MKLine> lines = new ArrayList<MKLine>();
		for (int i = 0; i < 2; i++) {
			int d = distance(legs[i], legs[i + 1]);
			if (d >= MIN_RIDE)
				lines.add(new MKLine(legs[i], legs[i + 1], "乘坐公交向" + direction(legs[i], legs[i + 1]) + "行驶"
						+ distanceText(d) + "，经过" + Math.max(1, Math.round((float) d / STOP_SPACING)) + "站，在"
						+ String.format(Locale.US, "(%.4f, %.4f)", legs[i + 1].getLatitudeE6() / 1e6,
								legs[i + 1].getLongitudeE6() / 1e6) + "附近下车"));
		}
		return new MKTransitRoutePlan(legs[0], legs[2], lines);
	}

	/** Start, the turn (latitude of the end, longitude of the start), end; null without both points. */
	private static GeoPoint[] legs(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null)
			return null;
		GeoPoint turn = new GeoPoint(end.pt.getLatitudeE6(), start.pt.getLongitudeE6());
		return new GeoPoint[] { start.pt, turn, end.pt };
	}

	/** For a leg along a meridian or a parallel. */
	private static String direction(GeoPoint from, GeoPoint to) {
		if (from.getLatitudeE6() != to.getLatitudeE6())
			return to.getLatitudeE6() > from.getLatitudeE6() ? "北" : "南";
		return to.getLongitudeE6() > from.getLongitudeE6() ? "东" : "西";
	}

	/** Great-circle distance in metres. */
	private static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}

	private static String distanceText(int metres) {
		return metres < 1000 ? metres + "米" : String.format(Locale.US, "%.1f公里", metres / 1000.0);
	}
}
