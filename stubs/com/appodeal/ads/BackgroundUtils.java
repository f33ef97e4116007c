/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** Threads, URLs, HTTP, reflection and screen helpers of the core. */
public class BackgroundUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The network state the core asks about. */
    public static final class ConnectionInfo {
        public final boolean isConnected;
        public final boolean isWifi;

        ConnectionInfo(boolean isConnected, boolean isWifi) {
            this.isConnected = isConnected;
            this.isWifi = isWifi;
        }
    }

    /** Runs now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /** The URL with each top parameter added to its query. */
    public static String buildTopUrl(Context context, JSONObject params, String url) {
        if (url == null || params == null || params.length() == 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                separator = '&';
            }
        } catch (Exception e) {
            Appodeal.logException(e);
            return url;
        }
        return builder.toString();
    }

    /** Starts the in-house interstitial activity for the request. */
    public static void startInterstitialActivity(Activity activity, int requestId) {
        Intent intent = new Intent(activity, InterstitialActivity.class);
        intent.putExtra(InterstitialActivity.EXTRA_REQUEST_ID, requestId);
        activity.startActivity(intent);
    }

    public static void setup(Activity activity, int requestId) {
        startInterstitialActivity(activity, requestId);
    }

    /** Opens the URL outside the app; the callback runs once it was handed on. */
    public static void openUrl(Context context, String url, Runnable onOpened) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (onOpened != null) {
                onOpened.run();
            }
        } catch (ActivityNotFoundException e) {
            Appodeal.logException(e);
        }
    }

    /** A field's value by name; from a superclass that many levels up when asked. */
    public static Object getFieldValue(Object target, String name, boolean fromSuperclass, int levels) throws NoSuchFieldException, IllegalAccessException {
        if (target == null) {
            return null;
        }
        Class<?> type = target.getClass();
        if (fromSuperclass) {
            for (int i = 0; i < levels && type.getSuperclass() != null; i++) {
                type = type.getSuperclass();
            }
        }
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A drawable from base64 image bytes; scaled to the screen density when asked. */
    public static Drawable decodeDrawable(Context context, String base64, boolean scale, int density) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (scale && density > 0) {
            drawable.setTargetDensity(density);
        }
        return drawable;
    }

    /** The screen width in dp. */
    public static float getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static ConnectionInfo getConnectionInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return new ConnectionInfo(false, false);
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        boolean wifi = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        return new ConnectionInfo(true, wifi);
    }

    public static String httpGet(String url, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        return read(connection);
    }

    public static String httpPost(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
