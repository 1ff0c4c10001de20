// Stand-in for the Baidu Map SDK v2's MKTransitRouteResult (no SDK here): the answer of a transit
// search, with one plan.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private final MKPlanNode mStart;
	private final MKTransitRoutePlan mPlan;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		mStart = start;
		mPlan = plan;
	}

	public MKPlanNode getStart() {
		return mStart;
	}

	public MKTransitRoutePlan getPlan(int index) {
		if (index != 0)
			throw new IndexOutOfBoundsException("plan " + index + " of 1");
		return mPlan;
	}
}
