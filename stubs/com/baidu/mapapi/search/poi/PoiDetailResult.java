// Stand-in for Baidu's POI search (the search server): a detail result; this server never sends one.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
