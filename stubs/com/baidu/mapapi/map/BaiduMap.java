// Stand-in for Baidu's map SDK (the renderer): keeps the map status and the overlays, and calls the listeners.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12f, 0f);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Fields the update leaves unset keep their current values; the listener hears the finished change. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus wanted = update.mapStatus;
        mapStatus = new MapStatus(wanted.target != null ? wanted.target : mapStatus.target,
                Float.isNaN(wanted.zoom) ? mapStatus.zoom : wanted.zoom, mapStatus.overlook);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(mapStatus);
            statusChangeListener.onMapStatusChange(mapStatus);
            statusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** A marker shows as an ImageView of its icon inside the MapView, tagged with the Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        // Only markers work here: any other OverlayOptions fails this cast with
        // ClassCastException, while the Baidu SDK also draws polylines, polygons and other
        // overlays.
        MarkerOptions markerOptions = (MarkerOptions) options;
        final Marker marker = new Marker(markerOptions.position);
        ImageView view = new ImageView(mapView.getContext());
        view.setImageBitmap(markerOptions.icon.getBitmap());
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        marker.view = view;
        // The icon view is added without being placed at the marker's position, so every marker
        // sits at the view's top-left, unlike the Baidu SDK, which draws it at its point.
        mapView.addView(view);
        overlays.add(marker);
        return marker;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            mapView.removeView(overlay.view);
        }
        overlays.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    void onMapClicked() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(mapStatus.target);
        }
    }
}
