/*
 * Shows a Baidu map for a keyword search whose kind, keyword and fallback coordinates arrive as
 * intent extras. A point search looks in a fixed city and a nearby search looks around the passed
 * coordinates; the hits replace poiItems, move the camera to the first hit and are drawn as
 * labelled markers. A LocationClient finds the device position and adds a separate own-location
 * pin, and a latitude and longitude of 0 mean no position yet. The map status listener redraws
 * every marker when the tilt changes or the zoom crosses CAN_SHOW_POI_NAME_ZOOM_LEVEL, and names
 * show only at or above that level. Tapping a POI marker fills the detail panel from the PoiInfo
 * stored on that marker, and tapping the map hides the panel.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.alrobex.gy.robot.mobile.plugin.android.base.BaseActivity;
import com.alrobex.gy.robot.mobile.plugin.android.view.view.MapMarkerView;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * Values of the LOCATION_TYPE extra that choose the search in onCreate; any other value, or
     * none, runs no search at all.
     */
    public static final String LOCATION_TYPE_POINT = "point";
    public static final String LOCATION_TYPE_NEARBY = "nearby";
    /**
     * Intent extra keys, read once in onCreate.
     */
    public static final String KEY_WORDS = "keyWords";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION_TYPE = "locationType";
    /**
     * Zoom threshold for marker labels: at 14 or more, names show, and below it only the pins do;
     * zooming out to 13.5, for example, hides them.
     */
    public static final float CAN_SHOW_POI_NAME_ZOOM_LEVEL = 14f;
    public static final float DEFAULT_ZOOM_LEVEL = 15f;
    public LocationClient locationClient; // 声明LocationClient类
    /**
     * Kept in step with the last finished map gesture, so updateCamera moves the centre without
     * resetting the user's zoom.
     */
    public float currentZoomLevel = DEFAULT_ZOOM_LEVEL;
    /**
     * Toast text shown by toMyLocation while no position is known; the location listener swaps it
     * for the failure text when a fix fails.
     */
    private String locInfo = "定位中,请稍候";
    /**
     * Zero is the "no position" value checked by toMyLocation and addMyLocationMarkerToMap; a
     * nearby search started without extras therefore searches around (0, 0).
     */
    private double latitude = 0; // 经纬度（由意图传入，定位成功后更新）
    private double longitude = 0;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private String keyWords;
    private RelativeLayout mPoiDetail; // poi概要信息
    private TextView mPoiName; // poi名字
    private TextView mPoiAddress; // poi地址
    /**
     * Current search hits: the list starts empty, each result replaces it rather than adding to
     * it, and every redraw iterates over it.
     */
    List<PoiInfo> poiItems;
    private String locationType; // 搜索类型
    /**
     * Whether markers are currently drawn with names; it starts true to match DEFAULT_ZOOM_LEVEL
     * 15 being above the threshold.
     */
    private boolean isNameShowing = true;
    /**
     * Last seen tilt, so a redraw happens only when the tilt has actually changed.
     */
    private float lastOverlook = 0f;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initToolbar("地图");
        keyWords = getIntent().getStringExtra(KEY_WORDS);
        latitude = getIntent().getDoubleExtra(LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(LONGITUDE, 0);
        locationType = getIntent().getStringExtra(LOCATION_TYPE);
        //初始化List
        poiItems = new ArrayList<>();
        // 获取地图上的poi概要信息相关对象
        mPoiDetail = findViewById(R.id.poi_detail);
        mPoiName = findViewById(R.id.poi_name);
        mPoiAddress = findViewById(R.id.poi_address);
        // 获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        // mBaiduMap is null in a fresh instance, so this block sets up the listeners, the initial
        // view and the location client once per activity.
        if (mBaiduMap == null) {
            mBaiduMap = mMapView.getMap();
            // 设置地图点击事件监听
            mBaiduMap.setOnMapClickListener(this);
            // 设置标注点击事件监听
            mBaiduMap.setOnMarkerClickListener(this);
            // Fixed starting centre, shown until a search hit or the user's own action moves the
            // camera.
            LatLng cenpt = new LatLng(26.651051, 106.647851);
            //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(cenpt)
                    .zoom(DEFAULT_ZOOM_LEVEL)
                    .build();
            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // A tilt change on its own triggers a full redraw in the current label mode,
                    // and the zoom check below may then redraw once more.
                    if (mapStatus.overlook != lastOverlook) {
                        lastOverlook = mapStatus.overlook;
                        addMarkersToMap(isNameShowing);
                    }
                    // Only crossing the threshold redraws: going from 15 to 14.2 keeps the names,
                    // 14.2 to 13.8 clears and redraws without them, and 13.8 back to 14 brings
                    // them back.
                    currentZoomLevel = mapStatus.zoom;
                    if (CAN_SHOW_POI_NAME_ZOOM_LEVEL <= mapStatus.zoom) {
                        if (!isNameShowing) {
                            isNameShowing = true;
                            mBaiduMap.clear();
                            addMarkersToMap(isNameShowing);
                        }
                    } else {
                        if (isNameShowing) {
                            isNameShowing = false;
                            mBaiduMap.clear();
                            addMarkersToMap(isNameShowing);
                        }
                    }
                }
            });
            // 定位初始化
            initLocationClient();
            // Location starts here for every search type, so the own-location pin can appear even
            // when no search runs.
            locationClient.start();
        }
        //搜索
        PoiSearch poiSearch = PoiSearch.newInstance();
        // 设置poi检索监听者；
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            // Results replace poiItems wholesale. The camera goes to the first hit, then all
            // markers are redrawn in the current name mode; no hit toasts the failure text.
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    poiItems = result.getAllPoi();
                    if (poiItems.size() > 0) {
                        updateCamera(new LatLng(poiItems.get(0).location.latitude, poiItems
                                .get(0).location.longitude));
                    }
                    if (poiItems.size() == 0) {
                        Toast.makeText(MapActivity.this, "查询失败，请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    addMarkersToMap(isNameShowing);
                } else {
                    Toast.makeText(MapActivity.this, "查询失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
                // Destroyed inside its own result callback, so this search object cannot be reused
                // for a second query.
                poiSearch.destroy();
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        //判断是搜点还是搜索附近
        if (LOCATION_TYPE_POINT.equals(locationType)) {//搜点
            // 定位初始化
            initLocationClient();
            // The point branch calls init and start again, and the null check in
            // initLocationClient keeps the same client. Its city search then uses a fixed city
            // name and up to 40 hits per page. The nearby branch instead searches a radius of
            // 20000 around the intent coordinates, nearest first, 20 per page. Both ask for page 0
            // only.
            locationClient.start();
            //在指定的城市或者区域搜索poi
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .city("贵阳")
                    .keyword(keyWords)
                    .pageCapacity(40)
                    .pageNum(0));
        } else if (LOCATION_TYPE_NEARBY.equals(locationType)) {
            //搜索附近
            //在指定的坐标位置附近搜索
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(new LatLng(latitude, longitude))
                    .keyword(keyWords)
                    .radius(20000)
                    .sortType(PoiSortType.distance_from_near_to_far)
                    .pageCapacity(20).
                            pageNum(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause, resume and destroy calls are forwarded to the MapView so it follows the
        // activity lifecycle.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // locationClient is non-null here because onCreate always builds it in its first-run
        // block.
        locationClient.stop();
    }

    /**
     * The zoom stays at currentZoomLevel, so moving to a hit or to the user's position changes
     * only the centre; nothing happens if the map is not set up yet.
     */
    private void updateCamera(LatLng latLng) {
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(currentZoomLevel)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 到自己位置
     */
    public void toMyLocation(View view) {
        // Both coordinates must be non-zero to count as known; otherwise the toast shows the
        // waiting text, or the failure text after a failed fix.
        if (longitude != 0 && latitude != 0) {
            updateCamera(new LatLng(latitude, longitude));
        } else {
            Toast.makeText(MapActivity.this, locInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 地图上添加自己位置
     */
    private void addMyLocationMarkerToMap() {
        // The pin is added without clearing the map and carries no extra info, so tapping it hides
        // the detail panel. Each location fix adds a pin until addMarkersToMap next clears the
        // map.
        if (longitude != 0 && latitude != 0) {
            LatLng point = new LatLng(latitude, longitude);
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.locationxiaoi);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .flat(false)
                    .draggable(false);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
        }
    }

    /**
     * 地图上添加点
     */
    private void addMarkersToMap(boolean isNeedShowName) {
        // Clearing removes every overlay, the own-location pin included, which is why that pin is
        // added back at the end.
        mBaiduMap.clear();
        for (PoiInfo poiInfo : poiItems) {
            //构建Marker图标
            MapMarkerView mapMarker = new MapMarkerView(this);
            // Each hit gets a MapMarkerView labelled with its name, with the label hidden in
            // low-zoom mode, and the view is turned into a bitmap icon.
            mapMarker.setNameTV(poiInfo.name);
            if (!isNeedShowName) {
                mapMarker.setNameTVNotShow();
            }
            LatLng point = new LatLng(poiInfo.location.latitude, poiInfo.location.longitude);
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromView(mapMarker);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .flat(false)
                    .draggable(false);
            //在地图上添加Marker，并显示
            Overlay overlay = mBaiduMap.addOverlay(option);
            //创建Bundle对象以方面传递对象
            Bundle bundle = new Bundle();
            // The PoiInfo rides on the overlay under the key POI_INFO, and onMarkerClick reads it
            // back with the same key, so both places must use the same string.
            bundle.putParcelable("POI_INFO", poiInfo);
            overlay.setExtraInfo(bundle);
        }
        // The own-location pin is added last, after the POI markers, so every redraw restores it.
        addMyLocationMarkerToMap();
    }

    /**
     * 设置需要展示内容
     */
    private void setPoiItemDisplayContent(PoiInfo mCurrentPoi) {
        mPoiName.setText(mCurrentPoi.name);
        mPoiAddress.setText(mCurrentPoi.address);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes up no layout space.
     */
    private void whetherToShowDetailInfo(boolean isToShow) {
        if (isToShow) {
            mPoiDetail.setVisibility(View.VISIBLE);
        } else {
            mPoiDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        whetherToShowDetailInfo(false);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only POI markers carry extra info; the own-location pin has none, so tapping it hides
        // the panel instead.
        if (marker.getExtraInfo() != null) {
            whetherToShowDetailInfo(true);
            PoiInfo mCurrentPoi = marker.getExtraInfo().getParcelable("POI_INFO");
            setPoiItemDisplayContent(mCurrentPoi);
        } else {
            whetherToShowDetailInfo(false);
        }
        // Returning true marks the marker tap as handled.
        return true;
    }

    // 初始化定位客户端及其监听
    private void initLocationClient() {
        // The guard makes repeated calls from onCreate reuse one client and register the listener
        // only once.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Only GPS, network and offline fixes count as success; any other type leaves
                    // the old coordinates in place and sets the failure text.
                    if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                        latitude = bdLocation.getLatitude();
                        longitude = bdLocation.getLongitude();
                        // The pin is added at once, so a fix that arrives after the search results
                        // still shows without waiting for a redraw.
                        addMyLocationMarkerToMap();
                    } else {
                        locInfo = "定位失败";
                    }
                }

            });

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll is Baidu's latitude/longitude system, chosen so the fix lines up with the
            // map's coordinates.
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(false);
            option.setOpenGps(true);
            option.setLocationNotify(false);
            option.setIsNeedLocationDescribe(false);
            option.setIsNeedLocationPoiList(false);
            option.setIgnoreKillProcess(false);
            option.setEnableSimulateGps(false);
            locationClient.setLocOption(option);
        }
    }
}
