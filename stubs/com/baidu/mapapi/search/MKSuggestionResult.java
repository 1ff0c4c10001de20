// Stand-in for the Baidu Map SDK v2's MKSuggestionResult (no SDK here): a result type in MKSearchListener;
// no caller searches for it or reads it.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
