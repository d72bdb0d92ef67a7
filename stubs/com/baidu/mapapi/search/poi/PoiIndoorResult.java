// Stand-in for Baidu's POI search (the search server): an indoor result; this server never sends one.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
