// Stand-in for the Baidu Map SDK v2's TransitOverlay (no SDK here): draws a transit plan as a line
// from its start through each line's boarding and alighting points to its end.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends RouteOverlay {

	public TransitOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	public void setData(MKTransitRoutePlan plan) {
		mPoints.clear();
		mPoints.add(plan.getStart());
		for (int i = 0; i < plan.getNumLines(); i++) {
			MKLine line = plan.getLine(i);
			mPoints.add(line.getStart());
			mPoints.add(line.getEnd());
		}
		mPoints.add(plan.getEnd());
	}
}
