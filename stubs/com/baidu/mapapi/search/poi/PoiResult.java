// Stand-in for Baidu's POI search (the search server): one page of hits.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** null when the page holds no POI. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
