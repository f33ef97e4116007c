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
}
