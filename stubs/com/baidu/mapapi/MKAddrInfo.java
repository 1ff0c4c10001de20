// Stand-in for the flat v1 Baidu Map SDK's MKAddrInfo (no SDK here), used by DistrictsActivity: an
// address search result's point.
package com.baidu.mapapi;

public class MKAddrInfo {

	public GeoPoint geoPt;
}
