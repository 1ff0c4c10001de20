// Stand-in for the flat v1 Baidu Map SDK's LocationListener (no SDK here), used by DistrictsActivity.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	public void onLocationChanged(Location location);
}
