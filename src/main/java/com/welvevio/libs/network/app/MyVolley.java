package com.welvevio.libs.network.app;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The application's one Volley request queue, made by BaseApplication.
 */
public class MyVolley {

    private static MyVolley instance;
    private final RequestQueue requestQueue;

    private MyVolley(Context context) {
        // Built as Volley.newRequestQueue does on current Android, without its path for old
        // versions (Apache HttpClient), which the platform no longer has.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * A new application replaces the queue; the old one stops.
     */
    public static void init(Context context) {
        if (instance != null) {
            instance.stopPendingRequests();
        }
        instance = new MyVolley(context);
    }

    public static MyVolley getInstance() {
        return instance;
    }

    public void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }

    /**
     * Stops the queue's threads; queued requests are not sent.
     */
    public void stopPendingRequests() {
        requestQueue.stop();
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
