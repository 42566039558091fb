package com.galrifen.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static HTTP helper for the app's server. Every request carries the access token as the raw value
 * of the Authorization header (as the shop REST client sends it). The reply body is returned as
 * text, whatever the HTTP status; a request that fails returns "" so callers get a JSONException.
 * Blocking: call off the main thread.
 */
public final class ServerUtilities {
    private static final String TAG = "ServerUtilities";
    private static final String REGISTER_URL = "https://api.caddy-app.example//api/DEVICE/register";

    /**
     * With the system property icaddie.server set (e.g. "http://127.0.0.1:8080"), its value takes
     * the place of the scheme, host and port of url; the path and query stay as written.
     */
    public static String url(String url) {
        String server = System.getProperty("icaddie.server");
        int s = url.indexOf("://");
        if (server == null || server.isEmpty() || s < 0) return url;
        int p = url.indexOf('/', s + 3);
        return server.replaceAll("/+$", "") + (p < 0 ? "" : url.substring(p));
    }

    public static String post(String url, String accessToken, Map<String, String> params) {
        return post(url, accessToken, params, false);
    }

    /**
     * isApi3 marks the calls of the API3 family (api/sync/scorecard, api/user/status): their
     * parameters go as one JSON object instead of form fields.
     */
    public static String post(String url, String accessToken, Map<String, String> params, boolean isApi3) {
        try {
            String body;
            if (isApi3) {
                body = new JSONObject(params).toString();
            } else {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                body = sb.toString();
            }
            HttpURLConnection c = open(url, accessToken, isApi3);
            c.setRequestProperty("Content-Type", (isApi3 ? "application/json" : "application/x-www-form-urlencoded") + "; charset=utf-8");
            return send(c, body.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "POST " + url + " failed", e);
            return "";
        }
    }

    public static String get(String url, String accessToken) {
        return get(url, accessToken, false);
    }

    public static String get(String url, String accessToken, boolean isApi3) {
        try {
            return send(open(url, accessToken, isApi3), null);
        } catch (Exception e) {
            Log.w(TAG, "GET " + url + " failed", e);
            return "";
        }
    }

    /**
     * Sends params as multipart/form-data fields; a non-null image goes as the file part "Avatar".
     */
    public static String postWithImage(String url, String accessToken, Map<String, String> params, File image) {
        String boundary = "----iCaddie" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            if (image != null) {
                b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Avatar\"; filename=\""
                        + image.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(image)) {
                    copy(in, b);
                }
                b.write("\r\n".getBytes("UTF-8"));
            }
            b.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            HttpURLConnection c = open(url, accessToken, false);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            return send(c, b.toByteArray());
        } catch (Exception e) {
            Log.w(TAG, "POST " + url + " failed", e);
            return "";
        }
    }

    /**
     * Registers this device's id (the installation id, or a new FCM token) under the current access
     * token, if any. Reply: {"status":true,"data":null} when the token is kept, or
     * {"status":true,"data":{"ACCESS_TOKEN":...}} with a new session token.
     */
    public static String sendRegistrationToServer(String registrationId) {
        Map<String, String> params = new HashMap<>();
        params.put("RegistrationId", registrationId);
        return post(REGISTER_URL, Preferences.Access_Token, params);
    }

    public static boolean haveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static HttpURLConnection open(String url, String accessToken, boolean isApi3) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url(url)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        if (accessToken != null && !accessToken.isEmpty()) c.setRequestProperty("Authorization", accessToken);
        if (isApi3) c.setRequestProperty("Accept", "application/json");
        return c;
    }

    private static String send(HttpURLConnection c, byte[] body) throws IOException {
        try {
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null) return "";
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream i = in) {
                copy(i, b);
            }
            return b.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
