// Stand-in for Baidu's POI search (the search server): searches the POIs its caller supplies with setPois and
// posts one page of hits to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static List<PoiInfo> pois = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    /** The POIs the "server" holds. */
    public static void setPois(List<PoiInfo> supplied) {
        pois = new ArrayList<>(supplied);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** POIs whose city contains the option's city and whose name or address contains the keyword. */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> hits = new ArrayList<>();
        for (PoiInfo poi : pois) {
            if (option.city != null && poi.city != null && poi.city.contains(option.city)
                    && matches(poi, option.keyword)) {
                hits.add(poi);
            }
        }
        post(page(hits, option.pageCapacity, option.pageNum));
    }

    /** POIs matching the keyword within the radius of the point, nearest first when so sorted. */
    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PoiInfo> hits = new ArrayList<>();
        for (PoiInfo poi : pois) {
            if (poi.location != null && matches(poi, option.keyword) && distance(centre, poi.location) <= option.radius) {
                hits.add(poi);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(hits, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(centre, a.location), distance(centre, b.location));
                }
            });
        }
        post(page(hits, option.pageCapacity, option.pageNum));
    }

    /** Pending results are dropped. */
    public void destroy() {
        destroyed = true;
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword != null && !keyword.isEmpty()
                && ((poi.name != null && poi.name.contains(keyword)) || (poi.address != null && poi.address.contains(keyword)));
    }

    private static List<PoiInfo> page(List<PoiInfo> hits, int capacity, int num) {
        int from = capacity * num;
        if (capacity <= 0 || num < 0 || from >= hits.size()) {
            return null;
        }
        return new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + capacity)));
    }

    /** Haversine distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private void post(List<PoiInfo> hits) {
        final PoiResult result = new PoiResult(hits);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
