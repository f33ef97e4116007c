package app.advertising;

import android.util.Xml;

import ad.vast.AdContext;
import ad.vast.MediaFile;
import ad.vast.Tracker;
import ad.vast.VastAd;
import ad.vast.VastFetchCallback;
import ad.vast.VastFetchRetryCallback;
import ad.vast.XmlNode;
import display.layout.AdClient;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Objects;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import api.callback.ApiCallback;
import api.callback.ApiManager;
import api.callback.LegacyApi;
import app.account.login.AccountHelper;
import app.config.AdRule;
import app.config.ConfigAd;
import app.config.MergePreference;
import app.feed.task.CommentResultHandler;
import app.feed.task.TranslateCallback;
import app.log.Logger;
import app.push.AddPushNotificationsListener;
import app.push.FinishCallback;
import app.push.PubNubListener;
import app.server.env.BackendSetting;
import app.session.AppHelper;
import app.sync.TorbetroDownloadListener;
import io.swagger.client.rms.api.DefaultApi;
import mobi.quarador.music.standard.application.SysApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Helpers the app and the ad SDK share. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null for null text. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Letters and digits, length characters long (session ids, the RANDOM macro). */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARACTERS.charAt(RANDOM.nextInt(RANDOM_CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Extension of the url's last path segment without the dot, query and fragment ignored:
     * "http://h/a/b.mp4?x=1" gives "mp4"; "" when there is none.
     */
    public static String getFileExtension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** Wrapper chains longer than this are reported as VAST error 302. */
    public static final int MAX_VAST_WRAPPERS = 5;

    /**
     * Fetches a VAST document (GET when body is null, else POST of body) and hands the parsed ad
     * to listener; wrappers are followed, their trackers merged into ad.
     */
    public static void fetchVast(VastAd ad, AdClient http, String url, JSONObject inspector, AdContext listener, String body) {
        VastFetchCallback callback = new VastFetchCallback(ad, http, url, inspector, listener);
        if (body == null) {
            http.getText(url, callback);
        } else {
            http.postText(url, body, callback, null);
        }
    }

    /**
     * A VAST reply arrived: parses it into ad, fetches the next document of a wrapper, else
     * reports ad.toJson() and the raw text to context.
     */
    public static void handleErrorMessage(VastAd ad, AdClient http, String url, JSONObject requestJson, String text, AdContext context) {
        String wrapperUrl;
        try {
            ad.isWrapper = false;
            wrapperUrl = parseVast(ad, text);
        } catch (Exception e) {
            DebugLog.logException(e);
            context.onError(100, requestJson);
            return;
        }
        if (ad.isWrapper) {
            if (wrapperUrl == null || ad.vastError >= MAX_VAST_WRAPPERS) {
                context.onError(302, requestJson);
                return;
            }
            // vastError counts the wrappers followed until the chain ends in an inline ad.
            ad.vastError = ad.vastError < 0 ? 1 : ad.vastError + 1;
            http.getText(wrapperUrl, new VastFetchRetryCallback(ad, http, wrapperUrl, requestJson, context));
            return;
        }
        ad.vastError = -1;
        context.onResponse(ad.toJson(), text);
    }

    /** A VAST request failed with an HTTP status (or -1): reported to context. */
    public static void handleErrorCode(AdClient http, String url, JSONObject requestJson, int status, AdContext context) {
        context.onError(status, requestJson);
    }

    /**
     * Reads one VAST document into ad and returns the VASTAdTagURI of a wrapper (null for an
     * inline ad). Throws on malformed XML or a document without an Ad.
     */
    public static String parseVast(VastAd ad, String text) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        Deque<XmlNode> path = new ArrayDeque<>();
        String wrapperUrl = null;
        boolean hasAd = false;
        String trackingEvent = null;
        String trackingOffset = null;
        String[] mediaAttributes = null;
        StringBuilder content = new StringBuilder();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                path.push(new XmlNode(parser.getNamespace(), tag));
                content.setLength(0);
                if (tag.equals("VAST")) {
                    ad.vastVersion = parser.getAttributeValue(null, "version");
                } else if (tag.equals("Ad")) {
                    hasAd = true;
                    if (ad.adId == null) {
                        ad.adId = parser.getAttributeValue(null, "id");
                    }
                } else if (tag.equals("Wrapper")) {
                    ad.isWrapper = true;
                } else if (tag.equals("Creative") && !ad.isWrapper && ad.creativeId == null) {
                    ad.creativeId = parser.getAttributeValue(null, "id");
                } else if (tag.equals("Linear")) {
                    String skip = parser.getAttributeValue(null, "skipoffset");
                    if (skip != null && !ad.isWrapper) {
                        ad.skippable = true;
                        ad.skipOffsetIsPercent = skip.trim().endsWith("%");
                        ad.skipOffset = ad.skipOffsetIsPercent
                                ? Long.parseLong(skip.trim().replace("%", "")) : parseVastTime(skip);
                    }
                } else if (tag.equals("Tracking")) {
                    trackingEvent = parser.getAttributeValue(null, "event");
                    trackingOffset = parser.getAttributeValue(null, "offset");
                } else if (tag.equals("MediaFile")) {
                    mediaAttributes = new String[] {
                            parser.getAttributeValue(null, "type"), parser.getAttributeValue(null, "bitrate"),
                            parser.getAttributeValue(null, "width"), parser.getAttributeValue(null, "height"),
                            parser.getAttributeValue(null, "apiFramework")};
                }
            } else if (type == XmlPullParser.TEXT) {
                content.append(parser.getText());
            } else if (type == XmlPullParser.END_TAG) {
                XmlNode node = path.pop();
                node.setContent(content.toString());
                content.setLength(0);
                String value = node.content;
                String tag = node.tagName;
                if (value == null) {
                    continue;
                }
                if (tag.equals("AdSystem")) {
                    ad.adSystem = value;
                } else if (tag.equals("AdTitle")) {
                    ad.adTitle = value;
                } else if (tag.equals("VASTAdTagURI")) {
                    wrapperUrl = value;
                } else if (tag.equals("Impression")) {
                    ad.trackers.add(new Tracker("impression", value));
                } else if (tag.equals("Error")) {
                    ad.trackers.add(new Tracker("error", value));
                } else if (tag.equals("ClickTracking")) {
                    ad.trackers.add(new Tracker("click", value));
                } else if (tag.equals("ClickThrough")) {
                    ad.redirectUrl = value;
                } else if (tag.equals("Duration")) {
                    ad.duration = parseVastTime(value);
                } else if (tag.equals("AdParameters")) {
                    ad.adParameters = value;
                } else if (tag.equals("Tracking") && trackingEvent != null) {
                    Tracker tracker = new Tracker(trackingEvent, value);
                    if (trackingEvent.equals("progress") && trackingOffset != null) {
                        tracker.isPercentage = trackingOffset.trim().endsWith("%");
                        tracker.offset = tracker.isPercentage
                                ? Long.parseLong(trackingOffset.trim().replace("%", "")) : parseVastTime(trackingOffset);
                    }
                    ad.trackers.add(tracker);
                } else if (tag.equals("MediaFile") && mediaAttributes != null) {
                    ad.mediaFiles.add(new MediaFile(value, mediaAttributes[0], mediaAttributes[1],
                            mediaAttributes[2], mediaAttributes[3], mediaAttributes[4]));
                } else if (tag.equals("Extension")) {
                    JSONObject extension = new JSONObject();
                    extension.put("content", value);
                    ad.extensions.add(extension);
                }
            }
        }
        if (!hasAd) {
            throw new IllegalArgumentException("VAST without Ad");
        }
        return wrapperUrl;
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds: "00:00:15.500" gives 15500. */
    public static long parseVastTime(String time) {
        String[] parts = time.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }


    // ---- the older form API on the legacy domain (server side: stubs/backend/LegacyRoutes) ----

    private static LegacyApi legacyApi;
    private static String legacyApiBaseUrl;

    /** The older form API at AppHelper.getDomain(); made again when that domain changes. */
    public static synchronized LegacyApi getApi() {
        String baseUrl = AppHelper.getDomain() + "/";
        if (legacyApi == null || !baseUrl.equals(legacyApiBaseUrl)) {
            legacyApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(LegacyApi.class);
            legacyApiBaseUrl = baseUrl;
        }
        return legacyApi;
    }

    public static LegacyApi getApiService() {
        return getApi();
    }

    public static LegacyApi getService() {
        return getApi();
    }

    public static LegacyApi getActivityService() {
        return getApi();
    }

    /** Wire encoding of the legacy form keys and values: plain text (agreed with the server). */
    public static String encode(String text) throws Exception {
        return text;
    }

    /** Wire decoding of the legacy answers: they are plain JSON. */
    public static String decode(String text) {
        return text;
    }

    public static String encodeParam(String text) throws Exception {
        return encode(text);
    }

    public static String decodeResponse(String text) {
        return decode(text);
    }

    /** Header values must be ASCII: URL-encoded, the server decodes them. */
    public static String encodeHeader(String text) throws Exception {
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }

    /** A legacy form signed with "account" and "packagename" (the legacy session key). */
    private static Map<String, String> signedForm() {
        Map<String, String> form = new HashMap<>();
        String account = AccountHelper.getInstance().getUserAccount();
        String sessionKey = ApiManager.getInstance().getSessionTicket();
        if (account != null) {
            form.put("account", account);
        }
        if (sessionKey != null) {
            form.put("packagename", sessionKey);
        }
        return form;
    }

    /** Deletes one of the user's posts; the callback gets the decoded answer, or null on failure. */
    public static void deletePost(Long postId, final CommentResultHandler callback) {
        Map<String, String> form = signedForm();
        form.put("notzz_id", String.valueOf(postId));
        getApi().feedDelete(SysApplication.instance.getOfficialPackageName(), form).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                callback.onResult(response.body() == null ? null : decode(response.body()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.FOREST.logError(t, "deletePost failed");
                callback.onResult(null);
            }
        });
    }

    /** Uploads a batch of analytics events (base64 of gzipped JSON); the callback gets the answer body. */
    public static void postEvents(String events, final ApiCallback callback) {
        Map<String, String> form = signedForm();
        form.put("events", events);
        getApi().postEvents(SysApplication.instance.getOfficialPackageName(), form).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** Tells the legacy server the device's push token for this user. */
    public static void syncPushToken(long userId, String token) {
        Map<String, String> form = signedForm();
        form.put("user_id", String.valueOf(userId));
        if (token != null) {
            form.put("token", token);
        }
        getApi().syncPushToken(SysApplication.instance.getOfficialPackageName(), form).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Logger.FOREST.debug("syncPushToken - response: " + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.FOREST.logError(t, "syncPushToken failed");
            }
        });
    }

    /** The push channel lists ("rms/v1/" on the env host). */
    public static DefaultApi getRmsApi() {
        return new Retrofit.Builder()
                .baseUrl(AppHelper.getEnvName() + "/rms/v1/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DefaultApi.class);
    }

    // ---- translations of fan posts, comments and replies (env host, signed with the client ticket) ----

    /**
     * GETs the translation at url; TranslateCallback hands the answer's "data" object to the
     * callback, and on a 401 gets a new service ticket and comes back through retryWithTicket.
     */
    public static void request(String url, ApiCallback callback) {
        new Retrofit.Builder()
                .baseUrl(AppHelper.getEnvName() + "/")
                .client(SysApplication.instance.getRetrofitWithToken(ApiManager.getInstance().getClientTicket()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(LegacyApi.class)
                .getText(url)
                .enqueue(new TranslateCallback(url, callback));
    }

    public static void translatePost(long postId, ApiCallback callback) {
        request(AppHelper.getEnvName() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId
                + "/translation", callback);
    }

    /** After a new service ticket: the API clients are made again with it. */
    public static void resetTicketState() {
        ApiManager.getInstance().resetAll();
    }

    /** The request for url again, now with the new ticket. */
    public static void retryWithTicket(String url, ApiCallback callback) {
        request(url, callback);
    }

    // ---- network ----

    /** 1 = Wi-Fi, 2 = mobile carrier, 0 = none or other. */
    public static int getNetworkTypeCode(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 0;
    }

    /** The file path behind a file or content uri (the MediaStore DATA column); null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "getPath failed: " + uri);
        }
        return null;
    }

    // ---- PubNub ----

    private static PubNub pubNub;

    /**
     * The app's PubNub client, made on first use from the config's keys with the app's listener;
     * null while PubNub is off in the config or there is no subscribe key. With the backend.url
     * setting it is pointed at that host.
     */
    public static synchronized PubNub getPubNub() {
        if (pubNub == null && AppHelper.appConfig != null && AppHelper.appConfig.getNotification() != null
                && AppHelper.appConfig.getNotification().getIsPubnub() != 0 && SysApplication.instance != null) {
            String subscribeKey = SysApplication.instance.getPubnubSubscribeKey();
            if (!isEmpty(subscribeKey)) {
                PNConfiguration configuration = new PNConfiguration();
                configuration.setSubscribeKey(subscribeKey);
                configuration.setPublishKey(SysApplication.instance.getPubnubPublishKey());
                String backend = System.getProperty(BackendSetting.PROPERTY);
                if (!isEmpty(backend)) {
                    URI uri = URI.create(backend);
                    configuration.setOrigin(uri.getAuthority());
                    configuration.setSecure("https".equals(uri.getScheme()));
                }
                pubNub = new PubNub(configuration);
                pubNub.addListener(new PubNubListener());
            }
        }
        return pubNub;
    }

    public static List<String> getSubscribedChannels() {
        PubNub client = getPubNub();
        return client == null ? new ArrayList<String>() : client.getSubscribedChannels();
    }

    public static void subscribeChannels(List<String> channels) {
        PubNub client = getPubNub();
        if (client != null && channels != null && !channels.isEmpty()) {
            client.subscribe().channels(channels).execute();
        }
    }

    /** Push (GCM) notifications of these channels to the device with this registration id. */
    public static void subscribeChannels(List<String> channels, String regId) {
        addPushChannels(channels, regId);
    }

    public static void unsubscribeChannels(List<String> channels) {
        PubNub client = getPubNub();
        if (client != null && channels != null && !channels.isEmpty()) {
            client.unsubscribe().channels(channels).execute();
        }
    }

    /** The elements of first that are not in second, in first's order. */
    public static List<String> difference(List<String> first, List<String> second) {
        List<String> result = new ArrayList<>(first == null ? Collections.<String>emptyList() : first);
        if (second != null) {
            result.removeAll(second);
        }
        return result;
    }

    public static void addPushChannels(List<String> channels, String regId) {
        PubNub client = getPubNub();
        if (client != null && channels != null && !channels.isEmpty()) {
            client.addPushNotificationsOnChannels()
                    .pushType(PNPushType.GCM)
                    .channels(channels)
                    .deviceId(regId)
                    .async(new AddPushNotificationsListener());
        }
    }

    public static void auditPushChannels(PNCallback<PNPushListProvisionsResult> callback, String regId) {
        PubNub client = getPubNub();
        if (client != null) {
            client.auditPushChannelProvisions()
                    .deviceId(regId)
                    .pushType(PNPushType.GCM)
                    .async(callback);
        }
    }

    public static void finish(FinishCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    // ---- ad config (asset app_ad_config.json merged with the server's) ----

    public static final StringUtils instance = new StringUtils();

    private static ConfigAd adConfig;

    public static void setAdConfig(ConfigAd configAd) {
        adConfig = configAd;
    }

    /** The feed's native ad rule of the merged ad config; null before it is set. */
    public AdRule getAdRule() {
        return adConfig == null ? null : adConfig.getFeedNativeAd();
    }

    // ---- config merging ----

    /**
     * Merges source into destination in place: keys only in source are copied, two objects are
     * merged recursively, other conflicts are settled by preference.
     */
    public static void extendJsonObject(JsonObject destination, JsonObject source, MergePreference preference) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            String key = entry.getKey();
            JsonElement sourceValue = entry.getValue();
            if (!destination.has(key)) {
                destination.add(key, sourceValue);
                continue;
            }
            JsonElement destinationValue = destination.get(key);
            if (destinationValue.isJsonObject() && sourceValue.isJsonObject()) {
                extendJsonObject(destinationValue.getAsJsonObject(), sourceValue.getAsJsonObject(), preference);
                continue;
            }
            switch (preference) {
                case THROW_EXCEPTION:
                    throw new IllegalArgumentException("Key " + key + " is in both objects");
                case PREFER_FIRST_OBJ:
                    break;
                case PREFER_SECOND_OBJ:
                    destination.add(key, sourceValue);
                    break;
                case PREFER_NON_NULL:
                    if (destinationValue.isJsonNull()) {
                        destination.add(key, sourceValue);
                    }
                    break;
                case PREFER_SECOND_NON_NULL:
                    if (!sourceValue.isJsonNull()) {
                        destination.add(key, sourceValue);
                    }
                    break;
            }
        }
    }

    // ---- downloads ----

    private static final OkHttpClient DOWNLOAD_CLIENT = new OkHttpClient();

    /** GETs url into target; throws on a non-2xx answer or an I/O failure. */
    private static void fetchTo(String url, File target) throws IOException {
        okhttp3.Response response = DOWNLOAD_CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            response.close();
        }
    }

    /** Off the main thread: url into targetDir/(its last path segment), then listener.onComplete(file); onError on failure. */
    public static void downloadFile(final String url, final File targetDir, final TorbetroDownloadListener listener) {
        new Thread(() -> {
            try {
                targetDir.mkdirs();
                String path = URI.create(url).getPath();
                File file = new File(targetDir, path.substring(path.lastIndexOf('/') + 1));
                fetchTo(url, file);
                listener.onComplete(file);
            } catch (Exception e) {
                listener.onError(e);
            }
        }).start();
    }

    /** Off the main thread: url into target; then on the main thread callback.onSuccess(true), or onError(the exception). */
    public static void download(final String url, final File target, final ApiCallback callback) {
        new Thread(() -> {
            try {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                fetchTo(url, target);
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(Boolean.TRUE));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(e));
            }
        }).start();
    }
}
