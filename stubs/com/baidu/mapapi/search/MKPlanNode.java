// Stand-in for the Baidu Map SDK v2's MKPlanNode (no SDK here): one end of a route search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {

	public GeoPoint pt;
}
