// Stand-in for the flat v1 Baidu Map SDK's MKDrivingRouteResult (no SDK here): a result type in the
// MKSearchListener that DistrictsActivity implements; it reads nothing from it.
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
