// Stand-in for Baidu's map SDK (the renderer): what to draw; MarkerOptions is the only kind.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
