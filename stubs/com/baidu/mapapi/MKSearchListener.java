// Stand-in for the flat v1 Baidu Map SDK's MKSearchListener (no SDK here), implemented by
// DistrictsActivity.
package com.baidu.mapapi;

public interface MKSearchListener {

	public void onGetPoiResult(MKPoiResult result, int type, int error);

	public void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	public void onGetPoiDetailSearchResult(int type, int error);

	public void onGetAddrResult(MKAddrInfo result, int error);

	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	public void onGetBusDetailResult(MKBusLineResult result, int error);

	public void onGetSuggestionResult(MKSuggestionResult result, int error);

	public void onGetRGCShareUrlResult(String url, int error);
}
