// Stand-in for the Baidu Map SDK's BMapManager (no SDK here), shared by the v2 map/search stand-ins
// and the flat v1 names of DistrictsActivity. The stand-ins need no key, no engine and no network,
// so the manager only has to exist.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public void init(String key, MKGeneralListener listener) {
	}

	public void start() {
	}
}
