// Stand-in for the Baidu Map SDK v2's MKDrivingRouteResult (no SDK here): the answer of a route search,
// with one plan.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private final MKPlanNode mStart;
	private final MKRoutePlan mPlan;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		mStart = start;
		mPlan = plan;
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0)
			throw new IndexOutOfBoundsException("plan " + index + " of 1");
		return mPlan;
	}
}
