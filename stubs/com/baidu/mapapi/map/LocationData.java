// Stand-in for the Baidu Map SDK v2's LocationData (no SDK here): a fix as the map shows it.
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
