/*
 * Builds Volley requests and adds them to the shared MyVolley queue, so MyVolley.init must have
 * run first. On success a request calls its listener's onResponse; on failure ErrorListener routes
 * to onTimeout or onError. The listener classes have empty methods, so callers override only the
 * callbacks they need.
 */
package com.welvevio.libs.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.welvevio.libs.network.app.MyVolley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求: replies come on the main thread.
 */
public class VolleyTools {

    /**
     * A JSON request, with the cookie (when there is one) as its Cookie header.
     */
    public static void sendRequest(int method, String url, final String cookie, JSONObject params, final NetworkListener listener) {
        // params becomes the JSON request body, and the reply is parsed into a JSONObject before
        // onResponse.
        JsonObjectRequest request = new JsonObjectRequest(method, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        }, new ErrorListener(listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // A null or empty cookie sends no Cookie header at all.
                if (!StringUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }
        };
        MyVolley.getInstance().addToRequestQueue(request);
    }

    public static void sendStringRequest(int method, String url, final StringNetworkListener listener) {
        // The reply body is handed over as text, without parsing.
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new ErrorListener(listener));
        MyVolley.getInstance().addToRequestQueue(request);
    }

    /**
     * A timeout goes to onTimeout; any other failure to onError with the HTTP status, or -1
     * when no reply came.
     */
    private static class ErrorListener implements Response.ErrorListener {
        /**
         * Typed as BaseListener so one error path serves both the JSON and the string listeners.
         */
        private final BaseListener listener;

        ErrorListener(BaseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A timeout goes only to onTimeout, never to onError.
            if (error instanceof TimeoutError) {
                listener.onTimeout();
            } else {
                // A 404 reply gives onError(404); a failure with no reply, such as no connection,
                // gives onError(-1).
                listener.onError(error.networkResponse != null ? error.networkResponse.statusCode : -1);
            }
        }
    }

    public static class BaseListener {
        public void onError(int error) {
        }

        public void onTimeout() {
        }
    }

    public static class NetworkListener extends BaseListener {
        public void onResponse(JSONObject jsonObject) {
        }
    }

    public static class StringNetworkListener extends BaseListener {
        public void onResponse(String result) {
        }
    }
}
