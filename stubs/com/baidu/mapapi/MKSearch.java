// Stand-in for the flat v1 Baidu Map SDK's MKSearch (no SDK here). DistrictsActivity only holds a
// field of this type and never searches.
package com.baidu.mapapi;

public class MKSearch {
}
