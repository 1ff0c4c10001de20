// Stand-in for the Baidu Map SDK's MKGeneralListener (no SDK here). The stand-ins check no key and
// use no network, so they have nothing to report to it.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
