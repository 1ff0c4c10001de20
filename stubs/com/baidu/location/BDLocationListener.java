// Stand-in for the Baidu Location SDK's BDLocationListener (no SDK here): the listener that
// LocationClient hands each fix to.
package com.baidu.location;

public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation);
}
