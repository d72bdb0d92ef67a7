/*
 * Starts MapActivity with the extras a chat location bubble sends (keyword 站, a location type and,
 * for nearby, a centre) against four POIs from PoiSearch.setPois. Each test reads the result from
 * the MapView: its child views are the markers, with the own marker after the POI markers in the
 * fix test, and getMapStatus().target is where the map is centred. The open helper can leave the
 * main looper unidled, so a test can act while the fix and search replies are still pending. Name
 * labels are checked through the first marker icon's pixels, which needs native graphics.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrobex.gy.robot.mobile.plugin.android.R;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** MapActivity opened as a location bubble opens it; native graphics so marker icons hold pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {
    private MapActivity activity;
    private MapView map;

    @Before
    public void supplyPois() {
        // Three names contain 站 and one does not; 遵义站 lies about 37 km north of the others and in
        // another city, and the two modes exclude it for those two different reasons.
        PoiSearch.setPois(Arrays.asList(poi("贵阳北站", "北站路1号", "贵阳市", 26.62, 106.68),
                poi("花溪公园", "花溪区", "贵阳市", 26.43, 106.67), poi("贵阳站", "遵义路2号", "贵阳市", 26.571, 106.70),
                poi("遵义站", "遵义市", "遵义市", 26.90, 106.70)));
    }

    @Test
    public void nearbySearchMarksHitsNearestFirstAndNamesFollowZoom() {
        // The centre is 26.57, 106.70: 贵阳站 is about 0.1 km away and 贵阳北站 about 6 km, so 贵阳站 comes
        // first.
        open(MapActivity.LOCATION_TYPE_NEARBY, 26.57, 106.70, true);
        // 花溪公园 lacks the keyword, 遵义站 is beyond 20 km; the search point is drawn as the own marker
        assertEquals(3, map.getChildCount());
        assertTarget(26.571, 106.70); // 贵阳站, the nearest
        // The nearest marker's name is opaque at the opening zoom, transparent at 13.5 and opaque
        // again at 14, so labels hide somewhere below zoom 14.
        assertEquals(255, nameAlpha());
        zoom(13.5f);
        assertEquals(0, nameAlpha());
        zoom(14f);
        assertEquals(255, nameAlpha());
    }

    @Test
    public void markerClickShowsPoiAndMapClickHidesIt_buttonToastsWithoutFix() {
        // Point mode is opened without coordinates and without idling, so the fix is still
        // pending; the button first toasts a wait message and, after idling without permission, a
        // failure.
        open(MapActivity.LOCATION_TYPE_POINT, 0, 0, false);
        activity.findViewById(R.id.my_location).performClick();
        assertEquals("定位中,请稍候", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.my_location).performClick();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        assertEquals(2, map.getChildCount()); // 遵义站 is in another city; no permission, no own marker
        // Point mode centres on the first hit in list order, 贵阳北站, not on the nearest.
        assertTarget(26.62, 106.68);
        // Child 1 is the second hit, 贵阳站; clicking it fills and shows the detail panel, and a
        // click on the map itself hides it.
        map.getChildAt(1).performClick();
        View detail = activity.findViewById(R.id.poi_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("贵阳站", ((TextView) activity.findViewById(R.id.poi_name)).getText().toString());
        assertEquals("遵义路2号", ((TextView) activity.findViewById(R.id.poi_address)).getText().toString());
        map.performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void fixAddsOwnMarkerAndButtonRecentres() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.60);
        fix.setLongitude(106.71);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Point mode is opened with a granted fix at 26.60, 106.71 and then idled, so the fix
        // arrives.
        open(MapActivity.LOCATION_TYPE_POINT, 0, 0, true);

        assertEquals(3, map.getChildCount());
        // The own marker comes after the two POI markers and carries no extra info.
        Marker own = (Marker) map.getChildAt(2).getTag();
        assertNull(own.getExtraInfo());
        assertEquals(26.60, own.getPosition().latitude, 1e-9);
        assertTarget(26.62, 106.68);
        // The map stays on 贵阳北站 until the button recentres it on the fix.
        activity.findViewById(R.id.my_location).performClick();
        assertTarget(26.60, 106.71);
    }

    private static PoiInfo poi(String name, String address, String city, double lat, double lng) {
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = address;
        poi.city = city;
        poi.location = new LatLng(lat, lng);
        return poi;
    }

    /** As ChattingActivity starts it; without idle the fix and the search replies are still pending. */
    private void open(String type, double lat, double lng, boolean idle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("keyWords", "站").putExtra("locationType", type);
        // A latitude of 0 means no centre is passed, as the point tests do.
        if (lat != 0) {
            intent.putExtra("latitude", lat).putExtra("longitude", lng);
        }
        // Built without idling, so anything posted to the main looper during resume stays queued
        // until idle runs.
        activity = Robolectric.buildActivity(MapActivity.class, intent).create().start().resume().get();
        map = (MapView) activity.findViewById(R.id.bmapView);
        if (idle) {
            shadowOf(getMainLooper()).idle();
        }
    }

    private void zoom(float zoom) {
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
    }

    private void assertTarget(double lat, double lng) {
        LatLng target = map.getMap().getMapStatus().target;
        // A 1e-9 tolerance means the target must be exactly the POI's or the fix's coordinates,
        // not a point computed between them.
        assertEquals(lat, target.latitude, 1e-9);
        assertEquals(lng, target.longitude, 1e-9);
    }

    /** Alpha of the first marker's name label (the icon's top row, centred). */
    private int nameAlpha() {
        Bitmap icon = ((BitmapDrawable) ((ImageView) map.getChildAt(0)).getDrawable()).getBitmap();
        return Color.alpha(icon.getPixel(icon.getWidth() / 2, 1));
    }
}
