// Stand-in for the flat v1 Baidu Map SDK's GeoPoint (no SDK here), used by DistrictsActivity: a
// point in microdegrees, the same as the v2 one.
package com.baidu.mapapi;

public class GeoPoint extends com.baidu.platform.comapi.basestruct.GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
