/*
 * Exercises the shell App and its activities under Robolectric: configuration read at start, a
 * location fix turned into Constant.bdLocation with a geocoded address, the location log posted to
 * a MockWebServer, a push click routed to MainActivity, and the WeChat callback screen. The tests
 * share static state: Constant.bdLocation, AppConstant.SERVER_URL_ROOT and AppConstant.IS_DEBUG.
 * tearDown resets the first and last, and each test that needs a server URL or a fix sets it
 * before calling the App.
 */
package com.brilalia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.brilalia.wxapi.WXEntryActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.welvevio.libs.AppConstant;
import com.welvevio.reactnativelibs.ReactConstant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, location, location log, push and the WeChat callback: the shell app as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class ShellAppTest {

    /**
     * The field reads the Application instance Robolectric created for this test.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Static values set by a test are put back, so that a later test starts from the defaults;
        // SERVER_URL_ROOT is left as it is and set by the tests that use it.
        server.shutdown();
        Constant.bdLocation = null;
        AppConstant.IS_DEBUG = false;
    }

    @Test
    public void startReadsConfigAndSavedSettingsOverrideIt() {
        assertEquals("com.brilalia.MainActivity", ReactConstant.REACT_NEXT_ACTIVITY_NAME);
        assertTrue(ReactConstant.REACT_UPDATE_URL.endsWith("/react/version.json"));
        assertFalse(app.getReactNativeHost().getUseDeveloperSupport());
        // The WeChat key configured at start is the first entry for weixin.
        assertEquals("WX_APP_ID", PlatformConfig.KEYS.get("weixin")[0]);

        // A new process starts with the key's own name as the server URL.
        String saved = server.url("/app").toString();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SERVER_URL_ROOT", saved)
                .putBoolean(Constant.IS_DEBUG_KEY, true).commit();
        // Setting the URL back to its key's name reproduces a fresh process, so initConfig must
        // take the saved value instead.
        AppConstant.SERVER_URL_ROOT = "SERVER_URL_ROOT";
        app.initConfig();
        assertEquals(saved, AppConstant.SERVER_URL_ROOT);
        // The saved debug flag also switches the React host to developer support.
        assertTrue(app.getReactNativeHost().getUseDeveloperSupport());
    }

    /** The platform geocoder's answer for any place. */
    @Implements(Geocoder.class)
    public static class GuiyangGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("贵州省");
            address.setLocality("贵阳市");
            address.setSubLocality("云岩区");
            address.setThoroughfare("中华北路");
            address.setSubThoroughfare("1");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GuiyangGeocoder.class)
    public void fixReachesConstantWithTheBuiltAddress() {
        // Permission plus a simulated GPS fix at 26.58, 106.71 give updateLocation something to
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.58);
        fix.setLongitude(106.71);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // A one-element array lets the lambda set a flag that the test reads afterwards.
        final boolean[] told = {false};
        app.setLocationListener(() -> told[0] = true);

        app.updateLocation();
        // Idling the main looper delivers the fix and the geocoder result before the assertions
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(106.71, Constant.bdLocation.getLongitude(), 1e-9);
        // The address string joins country, province, city, district, street and number, then adds
        // 号: 中国 + 贵州省 + 贵阳市 + 云岩区 + 中华北路 + 1 + 号.
        assertEquals("中国贵州省贵阳市云岩区中华北路1号", Constant.bdLocation.getAddrStr());
        assertTrue(told[0]);
    }

    @Test
    public void foregroundAndNavBarOpeningPostTheLocationLog() throws Exception {
        // Two canned replies, one for each location log post this test expects.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        AppConstant.SERVER_URL_ROOT = server.url("/app").toString();
        // The device id, the session cookie and the fix at 26.5, 106.7 must all appear in each
        // post.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("COOKIE_SY", "sid=1").commit();
        Constant.bdLocation = new BDLocation();
        Constant.bdLocation.setLatitude(26.5);
        Constant.bdLocation.setLongitude(106.7);

        // Opened with model NavBar (one post), it also brings the app to the foreground (another).
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("model", "NavBar")).setup();
        for (int i = 0; i < 2; i++) {
            // Posts go out from another thread, so each is awaited for up to ten seconds; a
            // missing one returns null and fails the test on getPath.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/app/user/addLocationLog", request.getPath());
            assertEquals("sid=1", request.getHeader("Cookie"));
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("device-1", body.getString("deviceId"));
            // The coordinates arrive as JSON strings, not numbers.
            assertEquals("106.7", body.getString("longitude"));
            assertEquals("26.5", body.getString("latitude"));
        }
    }

    @Test
    public void openedPushStartsMainActivityWithModelAndParams() {
        // A notification whose custom JSON carries model and params is passed to the handler as if
        // the user opened it.
        PushAgent.getInstance(app).getNotificationClickHandler()
                .dealWithCustomAction(app, new UMessage("{\"model\":\"NavBar\",\"params\":{\"page\":\"home\"}}"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NavBar", started.getStringExtra("model"));
        // params is forwarded as its JSON text, and the model is also stored in MainActivity's
        // static modelName.
        assertEquals("{\"page\":\"home\"}", started.getStringExtra("params"));
        assertEquals("NavBar", MainActivity.modelName);
    }

    @Test
    public void weChatCallbackScreenOpensAndCloses() {
        // The callback screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
