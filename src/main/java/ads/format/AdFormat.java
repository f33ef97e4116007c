/*
 * Enumerates the ad formats and offers static checks over them. parse turns a format string into a
 * constant and falls back to UNKNOWN. The other helpers classify a constant either by an explicit
 * switch or by matching text in its name, so renaming a constant changes the name-based results.
 * isRenderable reads an ad's assets and format and rejects landscape content.
 */
package ads.format;

import ad.queue.AdData;
import app.advertising.DebugLog;
import app.asset.AdField;
import app.asset.VideoAsset;
import java.util.Locale;

/**
 * 
 * AdFormat enumeration for all supported formats.
 * 
 */
public enum AdFormat {

    // unknown type
    UNKNOWN,
    SPLASH2_VIDEO_GENERAL,
    SPLASH2_VIDEO_VAST,
    SPLASH2_VIDEO_VPAID,
    SPLASH2_WEBVIEW,
    SPLASH2_VIDEO_ENDCARD,
    SPLASH2_VIDEO_VPAID_ENDCARD,
    SPLASH2_IMAGE_GENERAL_L,
    SPLASH2_IMAGE_GENERAL_P,
    SPLASH2_CUSTOM,
    CARD_VIDEO_GENERAL,
    CARD_VIDEO_POSTER,
    CARD_VIDEO_VAST,
    CARD_VIDEO_VPAID,
    CARD_ANIMATION_GENERAL,
    CARD_ANIMATION_POSTER,
    CARD_IMAGE_GENERAL,
    CARD_IMAGE_POSTER,
    CARD_CUSTOM,
    NATIVE_VIDEO,
    NATIVE_VIDEO_VPAID,
    NATIVE_IMAGE,
    NATIVE_ANIMATION,
    NATIVE_CUSTOM;

    /**
     * Parse to format for ad
     * @param string
     * 
     * @return the format
     */
    public static AdFormat parse(String string) {

        try {

            // Matching ignores case because the input is upper-cased first, e.g.
            // "card_image_poster" yields CARD_IMAGE_POSTER; a null or unmatched string throws and
            // ends in the catch.
            return valueOf(string.toUpperCase(Locale.ROOT));

        } catch (Exception e) {

            DebugLog.warn("Un-support ad format: %s", string);
        }

        return AdFormat.UNKNOWN;
    }

    /**
     * Check if format is splash image or endcard
     * @param format
     * 
     * @return the true or false
     */
    public static boolean isSplashImageOrEndcard(AdFormat format) {

        switch (format) {

            case SPLASH2_IMAGE_GENERAL_P:
            case SPLASH2_IMAGE_GENERAL_L:
            case SPLASH2_VIDEO_ENDCARD:
            case SPLASH2_VIDEO_VPAID_ENDCARD:
                return true;
        }

        return false;
    }

    public static boolean isVideo(AdFormat format) {

        // Name-based: any constant whose name contains VIDEO counts, including
        // SPLASH2_VIDEO_ENDCARD and CARD_VIDEO_POSTER.
        return format.toString().contains("VIDEO");
    }

    public static boolean isPanoramic(AdFormat format) {

        return format.toString().contains("PANORAMIC");
    }

    public static boolean isVpaid(AdFormat format) {

        switch (format) {

            case SPLASH2_VIDEO_VPAID:
            case SPLASH2_VIDEO_VPAID_ENDCARD:
            case CARD_VIDEO_VPAID:
            case NATIVE_VIDEO_VPAID:
                return true;
        }

        return false;
    }

    public static boolean isSplashVideoEndcard(AdFormat format) {

        switch (format) {

            case SPLASH2_VIDEO_ENDCARD:
            case SPLASH2_VIDEO_VPAID_ENDCARD:
                return true;
        }

        return false;
    }

    public static boolean isSplash(AdFormat format) {

        // Name-based: true for all nine SPLASH2 constants.
        return format.toString().startsWith("SPLASH2");
    }

    public static boolean isRenderable(AdData data) {

        boolean renderable = true;

        AdFormat format = data.getFormat();

        // When a video asset exists, its own dimensions decide and the format is not consulted,
        // e.g. a 1920x1080 video is rejected while 1080x1920 passes. Without video, only
        // SPLASH2_IMAGE_GENERAL_L is rejected.
        if (data.hasAsset(AdField.VIDEO)) {

            VideoAsset asset = (VideoAsset) data.getAsset(AdField.VIDEO);
            if (asset.width > asset.height) {

                // landscape video
                renderable = false;
            }

        } else {

            // landscape image
            if (format == AdFormat.SPLASH2_IMAGE_GENERAL_L) {

                renderable = false;
            }
        }

        return renderable;
    }
}
