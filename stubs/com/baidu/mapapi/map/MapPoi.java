// Stand-in for Baidu's map SDK (the renderer): a base-map POI; the plain renderer has none to click.
package com.baidu.mapapi.map;

public class MapPoi {
}
