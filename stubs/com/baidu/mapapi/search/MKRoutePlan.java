// Stand-in for the Baidu Map SDK v2's MKRoutePlan (no SDK here): a walking or driving plan, here
// always of one route.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final MKRoute mRoute;

	MKRoutePlan(MKRoute route) {
		mRoute = route;
	}

	public MKRoute getRoute(int index) {
		if (index != 0)
			throw new IndexOutOfBoundsException("route " + index + " of 1");
		return mRoute;
	}
}
