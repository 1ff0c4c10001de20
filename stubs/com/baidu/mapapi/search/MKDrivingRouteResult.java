// Stand-in for the Baidu Map SDK v2's MKDrivingRouteResult (no SDK here): the answer of a route search,
// with one plan, held as the walking one is.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKWalkingRouteResult {

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		super(start, plan);
	}
}
