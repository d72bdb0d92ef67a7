/*
 * Robolectric tests of the launch screen and the React update. The launch screen asks
 * REACT_UPDATE_URL for the version JSON. ReactUpdateManager compares that version with the
 * installed one, and a newer bundle starts ReactUpdateService. The service downloads
 * REACT_DOWNLOAD_FILE_URL, unzips it and reports each step by local broadcast, and then the launch
 * screen opens the next activity. Each test sets the static ReactConstant URLs and owns a
 * MockWebServer, which answers queued replies in order.
 */
package com.welvevio.reactnativelibs.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilalia.App;
import com.brilalia.MainActivity;
import com.brilalia.core.react.reactpackage.ProviderModule;
import com.facebook.react.ReactInstanceManager;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.reactnativelibs.update.activity.WelvevioLaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen, the update service and the React host. */
@RunWith(RobolectricTestRunner.class)
public class ReactUpdateTest {

    /**
     * Version 2 with a forced update; once it is installed, this same reply is no longer newer, so
     * the final check gets null.
     */
    private static final String REPLY = "{\"appVersion\":1,\"react\":{\"version\":2,\"forceUpdate\":true}}";

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Shutting down frees the port, because each test makes a new server.
        server.shutdown();
    }

    /** Replies come on Volley's and the service's threads and are delivered on the main looper. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; the main looper runs after each sleep,
        // so callbacks posted from worker threads get delivered.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    /**
     * Each started activity is taken from the shadow's queue, so a later call counts only the
     * starts made since.
     */
    private int startedActivities() {
        int started = 0;
        while (shadowOf(app).getNextStartedActivity() != null) {
            started++;
        }
        return started;
    }

    @Test
    public void launchMovesOnAfterASecondWithoutUpdateUrl() {
        // With no update URL no request is made; the screen just waits one second and moves on.
        ReactConstant.REACT_UPDATE_URL = "";
        WelvevioLaunchActivity launch = Robolectric.buildActivity(WelvevioLaunchActivity.class).setup().get();
        ViewGroup content = launch.findViewById(android.R.id.content);
        // The launch image is the first child of the content view.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateUnzipsTheBundleThatTheReactHostGives() throws Exception {
        // A zip with one entry at its root, the layout that getReactPath expects for
        // index.android.bundle.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("bundle 2".getBytes("UTF-8"));
        }
        // The first queued reply answers the version request and the second answers the download.
        server.enqueue(new MockResponse().setBody(REPLY));
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        ReactConstant.REACT_UPDATE_URL = server.url("/version").toString();
        ReactConstant.REACT_DOWNLOAD_FILE_URL = server.url("/bundle.zip").toString();
        final List<String> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra names which status this is, and the boolean extra under that name
                // carries its outcome.
                String status = intent.getStringExtra("REACT_UPDATE_SATUS");
                statuses.add(status + "=" + intent.getBooleanExtra(status, false));
            }
        }, new IntentFilter("com.welvevio.react.update"));

        // Robolectric records the service start without running it, so the test takes the intent
        // and runs the service itself.
        Robolectric.buildActivity(WelvevioLaunchActivity.class).setup();
        final Intent[] service = new Intent[1];
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        // A forced update moves on only on the unzip status, and once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass without a start, because a forced update waits for the unzip status.
        assertEquals(0, startedActivities());
        // Runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ReactUpdateService.class, service[0]).create().startCommand(0, 1);
        // Two broadcasts are expected: the download status, then the unzip status.
        await(() -> statuses.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, startedActivities());
        assertEquals(Arrays.asList("UPDATE_DOWNLOAD_STATUS=true", "UPDATE_UNZIP_STATUS=true"), statuses);
        assertNull(ReactUpdateManager.getReactVersionInfoFromALiYun(app, REPLY));

        // After the unzip the React host loads its bundle from the unzipped folder.
        ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
        File bundle = new File(host.getJSBundleFile());
        assertEquals(new File(ReactUpdateManager.getReactPath(app), "index.android.bundle"), bundle);
        assertEquals("bundle 2", new String(Files.readAllBytes(bundle.toPath()), "UTF-8"));
        final String[] device = new String[1];
        ((ProviderModule) host.getNativeModule("ProviderModule")).getResult("WELVEVIO_DEVICE_INFO", args -> device[0] = (String) args[0]);
        assertTrue(device[0], device[0].startsWith("{"));

        // At the next start the bundle stays for this app version and goes for another.
        ReactUpdateManager.handleVersion(app);
        assertTrue(bundle.exists());
        // Raising the package's version code to 2 makes the stored app version differ, so
        // handleVersion drops the bundle folder and clears the stored versions.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ReactUpdateManager.handleVersion(app);
        assertFalse(bundle.exists());
    }

    @Test
    public void optionalUpdateStartsTheServiceAndMovesOnOnce() throws Exception {
        // forceUpdate is false, so the screen starts the service and moves on after a second
        // without waiting for it.
        server.enqueue(new MockResponse().setBody("{\"react\":{\"version\":2,\"forceUpdate\":false}}"));
        ReactConstant.REACT_UPDATE_URL = server.url("/version").toString();
        WelvevioLaunchActivity launch = Robolectric.buildActivity(WelvevioLaunchActivity.class).setup().get();
        await(() -> shadowOf(app).getNextStartedService() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, startedActivities());
        assertTrue(launch.isFinishing());

        // an empty answer, or one that is not the update JSON, moves on too
        for (String body : new String[]{"", "not json"}) {
            server.enqueue(new MockResponse().setBody(body));
            launch = Robolectric.buildActivity(WelvevioLaunchActivity.class).setup().get();
            // Up to 100 rounds, each moving the looper on a second, until the launch screen
            // finishes.
            for (int i = 0; i < 100 && !launch.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Each launch starts exactly one activity, even when the reply yields no update.
            assertEquals(1, startedActivities());
        }
    }
}
