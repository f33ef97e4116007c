/*
 * Computes pixel sizes for a fixed set of layout elements from the device's screen metrics.
 * getInstance builds one shared object on first use and passes the default display's metrics to
 * setScreenMetrics. That method makes the longer side the width and lets the inherited
 * computeRatioType choose an aspect class. It then derives a scale from a reference width for that
 * class and writes a reference value into one int slot per Dimension. Finally it hands every slot
 * except the two screen slots to the inherited scaleSize, or to scaleTextSize for text sizes.
 * Callers read results with getSize, so the values only mean something after setScreenMetrics has
 * run.
 */
package display.layout;

import android.content.Context;

import app.advertising.CodecUtil;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Holds one int per Dimension in the sizes array; sizes, screenWidth, screenHeight, density,
 * scale, ratioType, codecStatus, computeRatioType, scaleSize and scaleTextSize are not declared
 * here and come from BaseAdapter2.
 */
public class DisplayConfig extends BaseAdapter2 {


    /**
     * Keys into the sizes array: a constant's ordinal is its slot, and the array is sized from
     * values().length, so adding a constant grows the array without other edits; every read and
     * write here goes through ordinal(), so reordering constants only moves slots.
     */
    public enum Dimension {
        SCREEN_WIDTH,
        SCREEN_HEIGHT,


        REPLAY_WIDTH,
        REPLAY_HEIGHT,
        ARRIVE_WIDTH,
        ARRIVE_HEIGHT,

        CONTENT_WIDTH,
        CONTENT_HEIGHT,

        G_COUNTDOWN_SIDE_MARGIN,
        G_COUNTDOWN_BOTTOM_MARGIN,
        G_COUNTDOWN_TEXT_SIZE,
        G_COUNTDOWN_TEXT_WIDTH,
        G_ENGAGE_WIDTH,
        G_ENGAGE_HEIGHT,
        G_AUDIO_SIDE_MARGIN,
        G_AUDIO_WAVE_HEIGHT,
        G_AUDIO_MIN_HEIGHT,
        G_AUDIO_MAX_HEIGHT,
        G_AUDIO_SHDOW_SIZE,
        G_AUDIO_LONG_BAR_WIDTH,
        G_AUDIO_TUTORIAL_SIZE,

        S2_ROTATE_P_AUDIO_TOP_MARGIN,
        S2_ROTATE_P_AUDIO_SIDE_MARGIN,
        S2_ROTATE_P_DONE_WIDTH,
        S2_ROTATE_P_DONE_HEIGHT,
        S2_ROTATE_P_ENGAGE_WIDTH,
        S2_ROTATE_P_ENGAGE_HEIGHT,
        S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN,

        APP_IMAGE_INFO_AREA_WIDTH,
        APP_IMAGE_INFO_AREA_HEIGHT,
        APP_IMAGE_MASK_HEIGHT,
        APP_IMAGE_SIDE_MARGIN,
        APP_IMAGE_INFO_LEFT_MARGIN,
        APP_IMAGE_APP_ICON_WIDTH,
        APP_IMAGE_APP_ICON_HEIGHT,
        APP_IMAGE_INFO_ICON_LEFT_MARGIN,
        APP_IMAGE_APP_COMMENT_TITLE_SIZE,
        APP_IMAGE_APP_INFO_TEXT_WIDTH,
        APP_IMAGE_APP_COMMENT_TEXT_SIZE,
        APP_IMAGE_APP_NAME_TEXT_SIZE,
        APP_IMAGE_APP_DESC_TEXT_SIZE,
        APP_IMAGE_INSTALL_WIDTH,
        APP_IMAGE_INSTALL_HEIGHT,

        APP_VIDEO_INSTALL_WIDTH,
        APP_VIDEO_INSTALL_HEIGHT,
        APP_VIDEO_INSTALL_MARGIN,


        G_SKIP_WIDTH,
        G_SKIP_HEIGHT,
        PANORAMIC_CLOSE_SIZE,
        PANORAMIC_ACTION_BUTTOM_WIDTH,
        PANORAMIC_ACTION_BUTTOM_HEIGHT,

        MARQUEE_PADDING,
        MARQUEE_PADDING_RIGHT,
        MARQUEE_TEXT_SIZE,
        MARQUEE_TAG_WIDTH,
        MARQUEE_TAG_HEIGHT,
        MARQUEE_TAG_MARGIN_LEFT,
        MARQUEE_TAG_MARGIN_TOP,

        AD_SPONSOR_ICON_W,
        AD_SPONSOR_ICON_H,
        AD_SPONSOR_ICON_MG,
    }

    /**
     * Filled lazily by getInstance; while it is non-null, getInstance returns it unchanged, and
     * setting it back to null makes the next getInstance call rebuild from the display's current
     * metrics.
     */
    public static DisplayConfig instance;

    /**
     * Starts from a 1280x720 default and a zero-filled sizes array, so getSize returns 0 for every
     * Dimension until setScreenMetrics has been called on this object.
     */
    public DisplayConfig() {
        screenWidth = 1280;
        screenHeight = 720;
        sizes = new int[Dimension.values().length];
    }

    /**
     * Synchronized so two threads calling it first cannot build two objects; the context is only
     * used on the first call, and later calls ignore it and return the same object even if the
     * display has changed since.
     */
    public static synchronized DisplayConfig getInstance(Context context) {
        if (instance == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display d = wm.getDefaultDisplay();
            // Fills dm with the default display's density and pixel size; these three values are
            // all that setScreenMetrics needs.
            d.getMetrics(dm);
            instance = new DisplayConfig();
            // Metrics are applied only here, when the object is created, so the shared sizes
            // reflect the display as it was on the first call.
            instance.setScreenMetrics(dm.density, dm.widthPixels, dm.heightPixels);

        }
        return instance;
    }

    /**
     * Passes the slot index of dimen to the inherited scaleSize; setScreenMetrics uses it for
     * every non-text slot after writing the reference values into sizes.
     */
    public final void resetDimension(Dimension dimen) {
        scaleSize(dimen.ordinal());
    }

    /**
     * Passes the slot index of dimen to the inherited scaleTextSize; setScreenMetrics uses this
     * path only for the six text-size slots.
     */
    public final void updateDimension(Dimension dimen) {
        scaleTextSize(dimen.ordinal());
    }

    /**
     * Steps must stay in this order: normalise orientation, classify the aspect ratio, pick the
     * scale, write reference values, apply the ratio overrides, then scale; each later step reads
     * what the earlier ones stored.
     */
    public void setScreenMetrics(float density, int width, int height) {
        this.density = density;
        screenWidth = width;
        screenHeight = height;
        // Always treat the longer side as the width.
        if (screenWidth < screenHeight) {
            // Swaps the two sides so a portrait 720x1280 screen is stored as width 1280 and height
            // 720; a square screen is left as is.
            screenHeight = width;
            screenWidth = height;
        }
        // Set on every call, whatever the metrics passed in.
        codecStatus = CodecUtil.Status.supported;
        // Must run after the swap and before the branches below, because both the scale choice and
        // the per-ratio overrides read the ratioType it leaves behind.
        computeRatioType(screenWidth, screenHeight);

        // Each reference width divided by 720 gives 1.78, 1.67, 1.6 or 1.5; for example, if
        // ratioType is RATIO_178, a 1920-pixel width gives scale 1920 / 1280.0 = 1.5.
        if (ratioType == RatioType.RATIO_178) {
            scale = screenWidth / 1280.0;
        } else if (ratioType == RatioType.RATIO_167) {
            // With a 2004-pixel width this gives 2004 / 1202 ≈ 1.667; the 1202 divisor matches the
            // SCREEN_WIDTH reference used in the RATIO_167 branch below.
            scale = screenWidth / 1202.;
        } else if (ratioType == RatioType.RATIO_16) {
            scale = screenWidth / 1152.;
        } else {
            // Reached for RATIO_15 and for any ratioType not named above, so an unrecognised type
            // divides by 1080 even though it keeps the 1280-based reference sizes written below.
            scale = screenWidth / 1080.;
        }
        // Reference sizes for a 1280x720 layout; adjusted below for other aspect ratios.
        setSize(Dimension.SCREEN_WIDTH, 1280);
        setSize(Dimension.SCREEN_HEIGHT, 720);
        // Every slot later handed to resetDimension or updateDimension is written in this block,
        // so a repeated call starts again from these reference values rather than from the
        // previous call's results.
        setSize(Dimension.CONTENT_WIDTH, 1200);
        setSize(Dimension.CONTENT_HEIGHT, 674);

        setSize(Dimension.REPLAY_WIDTH, 280);
        setSize(Dimension.REPLAY_HEIGHT, 120);

        setSize(Dimension.ARRIVE_WIDTH, 280);
        setSize(Dimension.ARRIVE_HEIGHT, 120);

        setSize(Dimension.G_AUDIO_SIDE_MARGIN, 15);
        setSize(Dimension.G_COUNTDOWN_SIDE_MARGIN, 19);
        setSize(Dimension.G_COUNTDOWN_BOTTOM_MARGIN, 17);
        setSize(Dimension.G_COUNTDOWN_TEXT_SIZE, 26);
        setSize(Dimension.G_COUNTDOWN_TEXT_WIDTH, 80);
        setSize(Dimension.G_ENGAGE_WIDTH, 300);
        setSize(Dimension.G_ENGAGE_HEIGHT, 140);
        setSize(Dimension.G_AUDIO_WAVE_HEIGHT, 38);
        setSize(Dimension.G_AUDIO_MIN_HEIGHT, 8);
        setSize(Dimension.G_AUDIO_MAX_HEIGHT, 32);
        setSize(Dimension.G_AUDIO_SHDOW_SIZE, 4);
        setSize(Dimension.G_AUDIO_LONG_BAR_WIDTH, 16);
        setSize(Dimension.G_AUDIO_TUTORIAL_SIZE, 160);

        setSize(Dimension.S2_ROTATE_P_AUDIO_TOP_MARGIN, 20);
        setSize(Dimension.S2_ROTATE_P_AUDIO_SIDE_MARGIN, 10);
        setSize(Dimension.S2_ROTATE_P_DONE_WIDTH, 140);
        setSize(Dimension.S2_ROTATE_P_DONE_HEIGHT, 80);
        setSize(Dimension.S2_ROTATE_P_ENGAGE_WIDTH, 300);
        setSize(Dimension.S2_ROTATE_P_ENGAGE_HEIGHT, 140);
        setSize(Dimension.S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN, 35);

        setSize(Dimension.APP_IMAGE_INFO_AREA_WIDTH, 720);
        setSize(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 140);
        setSize(Dimension.APP_IMAGE_MASK_HEIGHT, 180);
        setSize(Dimension.APP_IMAGE_SIDE_MARGIN, 30);
        setSize(Dimension.APP_IMAGE_INFO_LEFT_MARGIN, 10);
        setSize(Dimension.APP_IMAGE_APP_ICON_WIDTH, 100);
        setSize(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 100);
        setSize(Dimension.APP_IMAGE_INFO_ICON_LEFT_MARGIN, 20);
        setSize(Dimension.APP_IMAGE_APP_COMMENT_TITLE_SIZE, 30);
        setSize(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 570);
        setSize(Dimension.APP_IMAGE_APP_COMMENT_TEXT_SIZE, 30);
        setSize(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 32);
        setSize(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 30);
        setSize(Dimension.APP_IMAGE_INSTALL_WIDTH, 360);
        setSize(Dimension.APP_IMAGE_INSTALL_HEIGHT, 110);

        setSize(Dimension.APP_VIDEO_INSTALL_WIDTH, 360);
        setSize(Dimension.APP_VIDEO_INSTALL_HEIGHT, 110);
        setSize(Dimension.APP_VIDEO_INSTALL_MARGIN, 20);

        setSize(Dimension.MARQUEE_PADDING, 15);
        setSize(Dimension.MARQUEE_PADDING_RIGHT, 50);
        setSize(Dimension.MARQUEE_TEXT_SIZE, 25);
        setSize(Dimension.MARQUEE_TAG_WIDTH, 160);
        setSize(Dimension.MARQUEE_TAG_HEIGHT, 46);
        setSize(Dimension.MARQUEE_TAG_MARGIN_LEFT, 25);
        setSize(Dimension.MARQUEE_TAG_MARGIN_TOP, 12);

        setSize(Dimension.G_SKIP_WIDTH, 130);
        setSize(Dimension.G_SKIP_HEIGHT, 100);

        // The three sponsor-icon slots and PANORAMIC_CLOSE_SIZE are not overridden in any ratio
        // branch, so these reference values are used for every aspect class.
        setSize(Dimension.AD_SPONSOR_ICON_W, 150);
        setSize(Dimension.AD_SPONSOR_ICON_H, 60);
        setSize(Dimension.AD_SPONSOR_ICON_MG, 12);

        setSize(Dimension.PANORAMIC_CLOSE_SIZE, 110);
        setSize(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH, 480);
        setSize(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT, 240);

        // Replaces the 1280-based references with values about 0.97 of them, for example 1200 to
        // 1162 and 300 to 290; small values round unevenly, so 4 becomes 3.
        if (ratioType == RatioType.RATIO_167) {

            // The two screen slots written here are replaced with real pixel sizes after the
            // branches, so only the other overrides affect results.
            setSize(Dimension.SCREEN_WIDTH, 1202);
            setSize(Dimension.SCREEN_HEIGHT, 720);
            setSize(Dimension.REPLAY_WIDTH, 271);
            setSize(Dimension.REPLAY_HEIGHT, 116);
            setSize(Dimension.ARRIVE_WIDTH, 271);
            setSize(Dimension.ARRIVE_HEIGHT, 116);
            setSize(Dimension.CONTENT_WIDTH, 1162);
            setSize(Dimension.CONTENT_HEIGHT, 652);
            setSize(Dimension.G_AUDIO_SIDE_MARGIN, 14);
            setSize(Dimension.G_COUNTDOWN_SIDE_MARGIN, 18);
            setSize(Dimension.G_COUNTDOWN_BOTTOM_MARGIN, 16);
            setSize(Dimension.G_COUNTDOWN_TEXT_SIZE, 25);
            setSize(Dimension.G_COUNTDOWN_TEXT_WIDTH, 77);
            setSize(Dimension.G_ENGAGE_WIDTH, 290);
            setSize(Dimension.G_ENGAGE_HEIGHT, 135);
            setSize(Dimension.G_AUDIO_WAVE_HEIGHT, 36);
            setSize(Dimension.G_AUDIO_MIN_HEIGHT, 7);
            setSize(Dimension.G_AUDIO_MAX_HEIGHT, 30);
            setSize(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setSize(Dimension.G_AUDIO_LONG_BAR_WIDTH, 15);
            setSize(Dimension.G_AUDIO_TUTORIAL_SIZE, 154);

            setSize(Dimension.S2_ROTATE_P_AUDIO_TOP_MARGIN, 19);
            setSize(Dimension.S2_ROTATE_P_AUDIO_SIDE_MARGIN, 9);
            setSize(Dimension.S2_ROTATE_P_DONE_WIDTH, 135);
            setSize(Dimension.S2_ROTATE_P_DONE_HEIGHT, 77);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_WIDTH, 290);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_HEIGHT, 135);
            setSize(Dimension.S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN, 33);

            setSize(Dimension.APP_IMAGE_INFO_AREA_WIDTH, 697);
            setSize(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 135);
            setSize(Dimension.APP_IMAGE_MASK_HEIGHT, 174);
            setSize(Dimension.APP_IMAGE_SIDE_MARGIN, 29);
            setSize(Dimension.APP_IMAGE_INFO_LEFT_MARGIN, 9);
            setSize(Dimension.APP_IMAGE_APP_ICON_WIDTH, 96);
            setSize(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 96);
            setSize(Dimension.APP_IMAGE_INFO_ICON_LEFT_MARGIN, 19);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TITLE_SIZE, 29);
            setSize(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 551);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TEXT_SIZE, 29);
            setSize(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 30);
            setSize(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 29);
            setSize(Dimension.APP_IMAGE_INSTALL_WIDTH, 348);
            setSize(Dimension.APP_IMAGE_INSTALL_HEIGHT, 106);

            setSize(Dimension.APP_VIDEO_INSTALL_WIDTH, 348);
            setSize(Dimension.APP_VIDEO_INSTALL_HEIGHT, 106);
            setSize(Dimension.APP_VIDEO_INSTALL_MARGIN, 19);

            setSize(Dimension.MARQUEE_PADDING, 14);
            setSize(Dimension.MARQUEE_PADDING_RIGHT, 48);
            setSize(Dimension.MARQUEE_TEXT_SIZE, 24);
            setSize(Dimension.MARQUEE_TAG_WIDTH, 154);
            setSize(Dimension.MARQUEE_TAG_HEIGHT, 44);
            setSize(Dimension.MARQUEE_TAG_MARGIN_LEFT, 24);
            setSize(Dimension.MARQUEE_TAG_MARGIN_TOP, 11);

            setSize(Dimension.G_SKIP_WIDTH, 125);
            setSize(Dimension.G_SKIP_HEIGHT, 96);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH, 464);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT, 232);

        } else if (ratioType == RatioType.RATIO_16) {

            setSize(Dimension.SCREEN_WIDTH, 1152);
            setSize(Dimension.SCREEN_HEIGHT, 720);
            setSize(Dimension.REPLAY_WIDTH, 259);
            setSize(Dimension.REPLAY_HEIGHT, 111);
            setSize(Dimension.ARRIVE_WIDTH, 259);
            setSize(Dimension.ARRIVE_HEIGHT, 111);
            setSize(Dimension.CONTENT_WIDTH, 1112);
            setSize(Dimension.CONTENT_HEIGHT, 624);
            setSize(Dimension.G_AUDIO_SIDE_MARGIN, 13);
            setSize(Dimension.G_COUNTDOWN_SIDE_MARGIN, 17);
            setSize(Dimension.G_COUNTDOWN_BOTTOM_MARGIN, 15);
            setSize(Dimension.G_COUNTDOWN_TEXT_SIZE, 24);
            setSize(Dimension.G_COUNTDOWN_TEXT_WIDTH, 74);
            setSize(Dimension.G_ENGAGE_WIDTH, 278);
            setSize(Dimension.G_ENGAGE_HEIGHT, 129);
            setSize(Dimension.G_AUDIO_WAVE_HEIGHT, 35);
            setSize(Dimension.G_AUDIO_MIN_HEIGHT, 7);
            setSize(Dimension.G_AUDIO_MAX_HEIGHT, 29);
            setSize(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setSize(Dimension.G_AUDIO_LONG_BAR_WIDTH, 14);
            setSize(Dimension.G_AUDIO_TUTORIAL_SIZE, 148);

            setSize(Dimension.S2_ROTATE_P_AUDIO_TOP_MARGIN, 18);
            setSize(Dimension.S2_ROTATE_P_AUDIO_SIDE_MARGIN, 9);
            setSize(Dimension.S2_ROTATE_P_DONE_WIDTH, 129);
            setSize(Dimension.S2_ROTATE_P_DONE_HEIGHT, 74);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_WIDTH, 278);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_HEIGHT, 129);
            setSize(Dimension.S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN, 32);

            setSize(Dimension.APP_IMAGE_INFO_AREA_WIDTH, 667);
            setSize(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 129);
            setSize(Dimension.APP_IMAGE_MASK_HEIGHT, 166);
            setSize(Dimension.APP_IMAGE_SIDE_MARGIN, 27);
            setSize(Dimension.APP_IMAGE_INFO_LEFT_MARGIN, 9);
            setSize(Dimension.APP_IMAGE_APP_ICON_WIDTH, 92);
            setSize(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 92);
            setSize(Dimension.APP_IMAGE_INFO_ICON_LEFT_MARGIN, 18);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TITLE_SIZE, 27);
            setSize(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 528);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TEXT_SIZE, 27);
            setSize(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 29);
            setSize(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 27);
            setSize(Dimension.APP_IMAGE_INSTALL_WIDTH, 333);
            setSize(Dimension.APP_IMAGE_INSTALL_HEIGHT, 101);

            setSize(Dimension.APP_VIDEO_INSTALL_WIDTH, 333);
            setSize(Dimension.APP_VIDEO_INSTALL_HEIGHT, 101);
            setSize(Dimension.APP_VIDEO_INSTALL_MARGIN, 18);

            setSize(Dimension.MARQUEE_PADDING, 13);
            setSize(Dimension.MARQUEE_PADDING_RIGHT, 46);
            setSize(Dimension.MARQUEE_TEXT_SIZE, 23);
            setSize(Dimension.MARQUEE_TAG_WIDTH, 148);
            setSize(Dimension.MARQUEE_TAG_HEIGHT, 42);
            setSize(Dimension.MARQUEE_TAG_MARGIN_LEFT, 23);
            setSize(Dimension.MARQUEE_TAG_MARGIN_TOP, 11);

            setSize(Dimension.G_SKIP_WIDTH, 120);
            setSize(Dimension.G_SKIP_HEIGHT, 92);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH, 444);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT, 222);

        } else if (ratioType == RatioType.RATIO_15) {

            setSize(Dimension.SCREEN_WIDTH, 1080);
            setSize(Dimension.SCREEN_HEIGHT, 720);
            setSize(Dimension.REPLAY_WIDTH, 242);
            setSize(Dimension.REPLAY_HEIGHT, 104);
            setSize(Dimension.ARRIVE_WIDTH, 242);
            setSize(Dimension.ARRIVE_HEIGHT, 104);
            setSize(Dimension.CONTENT_WIDTH, 1040);
            setSize(Dimension.CONTENT_HEIGHT, 585);
            setSize(Dimension.G_AUDIO_SIDE_MARGIN, 13);
            setSize(Dimension.G_COUNTDOWN_SIDE_MARGIN, 16);
            setSize(Dimension.G_COUNTDOWN_BOTTOM_MARGIN, 14);
            setSize(Dimension.G_COUNTDOWN_TEXT_SIZE, 22);
            setSize(Dimension.G_COUNTDOWN_TEXT_WIDTH, 69);
            setSize(Dimension.G_ENGAGE_WIDTH, 260);
            setSize(Dimension.G_ENGAGE_HEIGHT, 121);
            setSize(Dimension.G_AUDIO_WAVE_HEIGHT, 32);
            setSize(Dimension.G_AUDIO_MIN_HEIGHT, 6);
            setSize(Dimension.G_AUDIO_MAX_HEIGHT, 27);
            setSize(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setSize(Dimension.G_AUDIO_LONG_BAR_WIDTH, 13);
            setSize(Dimension.G_AUDIO_TUTORIAL_SIZE, 138);

            setSize(Dimension.S2_ROTATE_P_AUDIO_TOP_MARGIN, 17);
            setSize(Dimension.S2_ROTATE_P_AUDIO_SIDE_MARGIN, 8);
            setSize(Dimension.S2_ROTATE_P_DONE_WIDTH, 121);
            setSize(Dimension.S2_ROTATE_P_DONE_HEIGHT, 69);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_WIDTH, 260);
            setSize(Dimension.S2_ROTATE_P_ENGAGE_HEIGHT, 121);
            setSize(Dimension.S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN, 30);

            setSize(Dimension.APP_IMAGE_INFO_AREA_WIDTH, 624);
            setSize(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 121);
            setSize(Dimension.APP_IMAGE_MASK_HEIGHT, 156);
            setSize(Dimension.APP_IMAGE_SIDE_MARGIN, 26);
            setSize(Dimension.APP_IMAGE_INFO_LEFT_MARGIN, 8);
            setSize(Dimension.APP_IMAGE_APP_ICON_WIDTH, 86);
            setSize(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 86);
            setSize(Dimension.APP_IMAGE_INFO_ICON_LEFT_MARGIN, 17);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TITLE_SIZE, 26);
            setSize(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 494);
            setSize(Dimension.APP_IMAGE_APP_COMMENT_TEXT_SIZE, 26);
            setSize(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 27);
            setSize(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 26);
            setSize(Dimension.APP_IMAGE_INSTALL_WIDTH, 312);
            setSize(Dimension.APP_IMAGE_INSTALL_HEIGHT, 95);

            setSize(Dimension.APP_VIDEO_INSTALL_WIDTH, 312);
            setSize(Dimension.APP_VIDEO_INSTALL_HEIGHT, 95);
            setSize(Dimension.APP_VIDEO_INSTALL_MARGIN, 17);

            setSize(Dimension.MARQUEE_PADDING, 13);
            setSize(Dimension.MARQUEE_PADDING_RIGHT, 43);
            setSize(Dimension.MARQUEE_TEXT_SIZE, 21);
            setSize(Dimension.MARQUEE_TAG_WIDTH, 138);
            setSize(Dimension.MARQUEE_TAG_HEIGHT, 39);
            setSize(Dimension.MARQUEE_TAG_MARGIN_LEFT, 21);
            setSize(Dimension.MARQUEE_TAG_MARGIN_TOP, 10);

            setSize(Dimension.G_SKIP_WIDTH, 112);
            setSize(Dimension.G_SKIP_HEIGHT, 86);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH, 416);
            setSize(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT, 208);
        }


        // Writes the normalised screen pixels into the two screen slots; neither is passed to
        // resetDimension or updateDimension below, so getSize returns raw pixel counts for them,
        // such as 1280 and 720 after a portrait swap.
        setSize(Dimension.SCREEN_WIDTH, screenWidth);
        setSize(Dimension.SCREEN_HEIGHT, screenHeight);

        // Scale the reference sizes to the actual screen.
        resetDimension(Dimension.CONTENT_WIDTH);
        // Each processed Dimension appears once in this list; a new constant that is written above
        // but not listed here keeps the value setSize stored in it.
        resetDimension(Dimension.CONTENT_HEIGHT);
        resetDimension(Dimension.G_AUDIO_SIDE_MARGIN);
        resetDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN);
        resetDimension(Dimension.G_COUNTDOWN_BOTTOM_MARGIN);
        // Text sizes go through updateDimension and not resetDimension; G_COUNTDOWN_TEXT_SIZE is
        // one of the six slots handled this way.
        updateDimension(Dimension.G_COUNTDOWN_TEXT_SIZE);
        // A text width is a layout width, not a font size, so it goes through resetDimension like
        // the margins.
        resetDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH);
        resetDimension(Dimension.G_ENGAGE_WIDTH);
        resetDimension(Dimension.G_ENGAGE_HEIGHT);

        resetDimension(Dimension.G_AUDIO_WAVE_HEIGHT);
        resetDimension(Dimension.G_AUDIO_MIN_HEIGHT);
        resetDimension(Dimension.G_AUDIO_MAX_HEIGHT);
        resetDimension(Dimension.G_AUDIO_SHDOW_SIZE);
        resetDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH);
        // Although its name ends in SIZE, this slot is not a text size and goes through
        // resetDimension, as do G_AUDIO_SHDOW_SIZE and PANORAMIC_CLOSE_SIZE.
        resetDimension(Dimension.G_AUDIO_TUTORIAL_SIZE);


        resetDimension(Dimension.S2_ROTATE_P_AUDIO_TOP_MARGIN);
        resetDimension(Dimension.S2_ROTATE_P_AUDIO_SIDE_MARGIN);
        resetDimension(Dimension.S2_ROTATE_P_DONE_WIDTH);
        resetDimension(Dimension.S2_ROTATE_P_DONE_HEIGHT);
        resetDimension(Dimension.S2_ROTATE_P_ENGAGE_WIDTH);
        resetDimension(Dimension.S2_ROTATE_P_ENGAGE_HEIGHT);
        resetDimension(Dimension.S2_ROTATE_P_COUNTDOWN_LEFT_MARGIN);

        resetDimension(Dimension.APP_IMAGE_INFO_AREA_WIDTH);
        resetDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT);
        resetDimension(Dimension.APP_IMAGE_MASK_HEIGHT);
        resetDimension(Dimension.APP_IMAGE_SIDE_MARGIN);
        resetDimension(Dimension.APP_IMAGE_INFO_LEFT_MARGIN);
        resetDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH);
        resetDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT);
        resetDimension(Dimension.APP_IMAGE_INFO_ICON_LEFT_MARGIN);
        // The four app text slots (comment title, comment text, name, description) use
        // updateDimension, while the info text width between them uses resetDimension.
        updateDimension(Dimension.APP_IMAGE_APP_COMMENT_TITLE_SIZE);
        resetDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH);
        updateDimension(Dimension.APP_IMAGE_APP_COMMENT_TEXT_SIZE);
        updateDimension(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE);
        updateDimension(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE);
        resetDimension(Dimension.APP_IMAGE_INSTALL_WIDTH);
        resetDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT);

        resetDimension(Dimension.APP_VIDEO_INSTALL_WIDTH);
        resetDimension(Dimension.APP_VIDEO_INSTALL_HEIGHT);
        resetDimension(Dimension.APP_VIDEO_INSTALL_MARGIN);

        resetDimension(Dimension.REPLAY_WIDTH);
        resetDimension(Dimension.REPLAY_HEIGHT);

        resetDimension(Dimension.ARRIVE_WIDTH);
        resetDimension(Dimension.ARRIVE_HEIGHT);

        resetDimension(Dimension.MARQUEE_PADDING);
        resetDimension(Dimension.MARQUEE_PADDING_RIGHT);
        // MARQUEE_TEXT_SIZE is the last of the six updateDimension slots; the other marquee
        // paddings, tag size and tag margins are layout sizes.
        updateDimension(Dimension.MARQUEE_TEXT_SIZE);
        resetDimension(Dimension.MARQUEE_TAG_WIDTH);
        resetDimension(Dimension.MARQUEE_TAG_HEIGHT);
        resetDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT);
        resetDimension(Dimension.MARQUEE_TAG_MARGIN_TOP);

        resetDimension(Dimension.G_SKIP_WIDTH);
        resetDimension(Dimension.G_SKIP_HEIGHT);

        // These slots start from the same reference values (150, 60, 12) for every aspect class,
        // so any difference between devices comes only from this step.
        resetDimension(Dimension.AD_SPONSOR_ICON_W);
        resetDimension(Dimension.AD_SPONSOR_ICON_H);
        resetDimension(Dimension.AD_SPONSOR_ICON_MG);

        resetDimension(Dimension.PANORAMIC_CLOSE_SIZE);
        resetDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH);
        // After this call every slot except the two screen slots has passed through exactly one of
        // the two inherited methods.
        resetDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT);
    }

    /**
     * Returns the stored int for dimen: 0 before setScreenMetrics has run, and afterwards whatever
     * the last setScreenMetrics or setSize left in the slot; a null dimen throws
     * NullPointerException from ordinal().
     */
    public int getSize(Dimension dimen) {
        return sizes[dimen.ordinal()];
    }


    /**
     * Stores size as given, without scaling; a value set from outside after setScreenMetrics is
     * read back as is, but the next setScreenMetrics call overwrites it.
     */
    public final void setSize(Dimension dimen, int size) {
        sizes[dimen.ordinal()] = size;
    }

}
