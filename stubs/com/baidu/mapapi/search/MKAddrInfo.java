// Stand-in for the Baidu Map SDK v2's MKAddrInfo (no SDK here): an address search result's point,
// read by BizBranchListFragment's listener (no caller searches addresses).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
}
