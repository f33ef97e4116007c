/*
 * Keeps a table of integer pixel sizes, with one slot per Dimension entry, filled from the screen
 * size and read back by entry. getInstance builds one shared object on first use, reads the
 * default display's metrics and passes density, width and height to setScreenMetrics. That method
 * puts the sizes in portrait order and lets the inherited computeRatioType classify the screen. It
 * then picks a scale factor, writes a base set of design literals, replaces some of them with a
 * per-ratio set, and scales every slot once. getDimension only reads the table, so every value it
 * returns is zero until setScreenMetrics has run.
 */
package display.layout;

import android.content.Context;

import app.advertising.CodecUtil;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * screenWidth, screenHeight, density, scale, ratioType, codecStatus, sizes, computeRatioType,
 * scaleSize and the int form of scaleTextSize are not declared here, so they come from
 * BaseAdapter2. This class fills and reads them.
 */
public class LayoutConfig extends BaseAdapter2 {

    /**
     * Each entry's ordinal is its index into sizes, so the array length follows the entry count.
     * Inserting or reordering entries shifts indices, but this stays consistent because every
     * access goes through ordinal(). setScreenMetrics writes and scales all 65 entries. A new
     * entry needs both a setDimension literal and a scale call there, or it reads as an unscaled
     * literal or as zero.
     */
    public enum Dimension {
        PANORAMIC_ACTION_BUTTOM_WIDTH,
        PANORAMIC_ACTION_BUTTOM_HEIGHT,
        PANORAMIC_CLOSE_SIZE,
        ARRIVE_TOP_MARGIN,
        REPLAY_TOP_MARGIN,
        G_SKIP_WIDTH,
        G_SKIP_HEIGHT,
        ARRIVE_WIDTH,
        ARRIVE_HEIGHT,
        CONTENT_WIDTH,
        CONTENT_HEIGHT,
        IMAGE_GENERAL_HEIGHT,
        REPLAY_WIDTH,
        REPLAY_HEIGHT,
        G_COUNTDOWN_SIDE_MARGIN,
        G_COUNTDOWN_TEXT_SIZE,
        G_COUNTDOWN_TEXT_WIDTH,
        S2_ROTATE_COUNTDOWN_TEXT_HEIGHT,
        G_AUDIO_SIDE_MARGIN,
        G_AUDIO_WAVE_HEIGHT,
        G_AUDIO_MIN_HEIGHT,
        G_AUDIO_MAX_HEIGHT,
        G_AUDIO_SHDOW_SIZE,
        G_AUDIO_LONG_BAR_WIDTH,
        G_ENGAGE_WIDTH,
        G_ENGAGE_HEIGHT,
        G_AUDIO_TUTORIAL_SIZE,

        APP_IMAGE_HEIGHT,
        APP_IMAGE_MASK_HEIGHT,
        APP_IMAGE_INSTALL_HEIGHT,
        APP_IMAGE_INFO_AREA_HEIGHT,
        APP_IMAGE_APP_ICON_WIDTH,
        APP_IMAGE_APP_ICON_HEIGHT,
        APP_IMAGE_APP_ICON_SIDE_MARGIN,
        APP_IMAGE_APP_INFO_TEXT_MARGIN,
        APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE,
        APP_IMAGE_APP_INFO_TEXT_WIDTH,
        APP_IMAGE_APP_DESC_TEXT_SIZE,
        APP_IMAGE_APP_NAME_TEXT_SIZE,

        ROTATE_VIDEO_WIDTH,
        ROTATE_VIDEO_HEIGHT,
        ROTATE_VIDEO_MARGIN_TOP,
        ROTATE_VIDEO_BORDER_WIDTH,
        ROTATE_VIDEO_BORDER_HEIGHT,
        ROTATE_VIDEO_BORDER_MARGIN_TOP,

        ROTATE_AUDIO_TUTORIAL_SIZE,
        ROTATE_AUDIO_TUTORIAL_TOP_MARGIN,

        MARQUEE_PADDING,
        MARQUEE_PADDING_RIGHT,
        MARQUEE_TEXT_SIZE,
        MARQUEE_TAG_WIDTH,
        MARQUEE_TAG_HEIGHT,
        MARQUEE_TAG_MARGIN_LEFT,
        MARQUEE_TAG_MARGIN_TOP,
        MARQUEE_TEXT_WIDTH,

        AD_SPONSOR_ICON_W,
        AD_SPONSOR_ICON_H,
        AD_SPONSOR_ICON_MG,

        SPLASH_SPEAKER_WIDTH,
        SPLASH_SPEAKER_HEIGHT,
        SPLASH_SPEAKER_LEFT_MARGIN,
        SPLASH_SPEAKER_TOP_MARGIN,
        SPLASH_WIFI_TAG_WIDTH,
        SPLASH_WIFI_TAG_HEIGHT,
        SPLASH_WIFI_TAG_TOP_MARGIN,
    }

    /**
     * Null until the first getInstance call, which assigns it while holding the class lock. Every
     * later getInstance call returns this same object.
     */
    public static LayoutConfig instance;

    /**
     * Starts with a default 720 by 1280 screen and a zero-filled table. Nothing holds a usable
     * size until setScreenMetrics runs.
     */
    public LayoutConfig() {
        screenWidth = 720;
        screenHeight = 1280;
        // Sized from values().length, so there is always exactly one slot per entry and no ordinal
        // can index past the end.
        sizes = new int[Dimension.values().length];
    }

    /**
     * Being static synchronized, it locks on LayoutConfig.class, so two first calls cannot both
     * build the object. Only the first call reads the display. Later calls ignore their context,
     * so a rotation or display change leaves the table as first computed unless setScreenMetrics
     * is called again. The first call needs a non-null context, because getSystemService is
     * invoked on it.
     */
    public static synchronized LayoutConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LayoutConfig();
            // getMetrics fills widthPixels and heightPixels in the display's current orientation.
            // A landscape reading is possible here, and setScreenMetrics swaps it.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            instance.setScreenMetrics(metrics.density, metrics.widthPixels, metrics.heightPixels);
        }
        return instance;
    }

    /**
     * Passes the entry's ordinal to scaleSize. Within one setScreenMetrics pass, call it once per
     * entry and only after that entry's literal is stored.
     */
    public final void scaleDimension(Dimension dimension) {
        int index = dimension.ordinal();
        scaleSize(index);
    }

    /**
     * The inner call resolves to the inherited int overload, not back to this method, because
     * index is an int. setScreenMetrics sends exactly five entries here, the ones whose names end
     * in TEXT_SIZE, and the other sixty through scaleDimension. The once-per-entry,
     * after-the-literal rule of scaleDimension holds here too.
     */
    public final void scaleTextSize(Dimension dimension) {
        int index = dimension.ordinal();
        scaleTextSize(index);
    }


    /**
     * Builds the table from the screen. It stores density and the sizes, turns them to portrait,
     * picks a scale factor by ratio, writes the design-size literals and then scales them. density
     * is stored but does not enter scale here. A square screen fails the swap test below and
     * keeps its sizes as given.
     */
    public void setScreenMetrics(float density, int width, int height) {
        // All three fields are overwritten on each call, so calling again with new metrics
        // replaces the previous screen completely.
        this.density = density;
        screenWidth = width;
        screenHeight = height;

        // keep portrait orientation: width is always the shorter side
        if (width > height) {
            // Example: a landscape reading of 1920 by 1080 is stored as width 1080 and height
            // 1920.
            screenHeight = width;
            screenWidth = height;
        }

        // Set to supported on every call, whatever the screen values are.
        codecStatus = CodecUtil.Status.supported;

        // The long side is passed first. This call must follow the swap, so that a landscape
        // reading is classified like its portrait form. It must also come before the branch below,
        // which reads ratioType.
        computeRatioType(screenHeight, screenWidth);

        // Only RATIO_178 scales by width against 720. The other named types scale by height
        // against 1202 or 1152, and any other type, RATIO_15 included, falls to the 1080 divisor.
        // Example: a RATIO_178 screen 1080 wide gives scale 1.5, and a RATIO_16 screen 2304 high
        // gives 2304 / 1152 = 2.0. The double literals keep the division in floating point, since
        // integer division would truncate 1080 / 720 to 1.
        if (ratioType == RatioType.RATIO_178) {
            scale = (screenWidth / 720.0);
        } else if (ratioType == RatioType.RATIO_167) {
            scale = (screenHeight / 1202.0);
        } else if (ratioType == RatioType.RATIO_16) {
            scale = (screenHeight / 1152.0);
        } else {
            scale = (screenHeight / 1080.0);
        }

        // Base literals for every entry. They are used as they stand when ratioType is RATIO_178,
        // or any type with no branch below. They must be written before the ratio branches, which
        // overwrite a subset, and before the scale pass, which works on whatever value is stored.
        setDimension(Dimension.CONTENT_WIDTH, 680);
        setDimension(Dimension.CONTENT_HEIGHT, 1220);
        setDimension(Dimension.IMAGE_GENERAL_HEIGHT, 1220);
        setDimension(Dimension.G_ENGAGE_WIDTH, 680);
        setDimension(Dimension.G_ENGAGE_HEIGHT, 120);
        setDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN, 20);
        setDimension(Dimension.G_COUNTDOWN_TEXT_SIZE, 28);
        setDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH, 88);
        setDimension(Dimension.S2_ROTATE_COUNTDOWN_TEXT_HEIGHT, 44);
        setDimension(Dimension.G_AUDIO_SIDE_MARGIN, 15);
        setDimension(Dimension.G_AUDIO_WAVE_HEIGHT, 38);
        setDimension(Dimension.G_AUDIO_MIN_HEIGHT, 8);
        setDimension(Dimension.G_AUDIO_MAX_HEIGHT, 32);
        setDimension(Dimension.G_AUDIO_SHDOW_SIZE, 4);
        setDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH, 16);
        setDimension(Dimension.G_AUDIO_TUTORIAL_SIZE, 160);
        setDimension(Dimension.APP_IMAGE_HEIGHT, 1100);
        setDimension(Dimension.APP_IMAGE_MASK_HEIGHT, 180);
        setDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT, 120);
        setDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 120);
        setDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH, 100);
        setDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 100);
        setDimension(Dimension.APP_IMAGE_APP_ICON_SIDE_MARGIN, 30);
        setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_MARGIN, 30);
        setDimension(Dimension.APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE, 30);
        setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 490);
        setDimension(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 30);
        setDimension(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 32);
        setDimension(Dimension.ROTATE_VIDEO_WIDTH, 640);
        setDimension(Dimension.ROTATE_VIDEO_HEIGHT, 360);
        setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_SIZE, 140);
        setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_TOP_MARGIN, 372);
        setDimension(Dimension.ROTATE_VIDEO_BORDER_WIDTH, 642);
        setDimension(Dimension.ROTATE_VIDEO_BORDER_HEIGHT, 364);
        setDimension(Dimension.ROTATE_VIDEO_BORDER_MARGIN_TOP, 260);
        setDimension(Dimension.ROTATE_VIDEO_MARGIN_TOP, 262);
        setDimension(Dimension.REPLAY_WIDTH, 280);
        setDimension(Dimension.REPLAY_HEIGHT, 120);
        setDimension(Dimension.ARRIVE_WIDTH, 280);
        setDimension(Dimension.ARRIVE_HEIGHT, 120);
        setDimension(Dimension.MARQUEE_PADDING, 15);
        setDimension(Dimension.MARQUEE_PADDING_RIGHT, 30);
        setDimension(Dimension.MARQUEE_TEXT_SIZE, 25);
        setDimension(Dimension.MARQUEE_TAG_WIDTH, 160);
        setDimension(Dimension.MARQUEE_TAG_HEIGHT, 46);
        setDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT, 25);
        setDimension(Dimension.MARQUEE_TAG_MARGIN_TOP, 12);
        setDimension(Dimension.MARQUEE_TEXT_WIDTH, 550);
        setDimension(Dimension.G_SKIP_WIDTH, 130);
        setDimension(Dimension.G_SKIP_HEIGHT, 100);
        setDimension(Dimension.REPLAY_TOP_MARGIN,475);
        setDimension(Dimension.ARRIVE_TOP_MARGIN,30);

        // All entries in this block except the two PANORAMIC_ACTION_BUTTOM ones have no per-ratio
        // values. So every ratio type scales the same literal for the sponsor icon, the panoramic
        // close size and the seven splash entries.
        setDimension(Dimension.AD_SPONSOR_ICON_W,150);
        setDimension(Dimension.AD_SPONSOR_ICON_H,60);
        setDimension(Dimension.AD_SPONSOR_ICON_MG,12);
        setDimension(Dimension.PANORAMIC_CLOSE_SIZE,110);
        setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH,480);
        setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT,240);
        setDimension(Dimension.SPLASH_SPEAKER_WIDTH,40);
        setDimension(Dimension.SPLASH_SPEAKER_HEIGHT,32);
        setDimension(Dimension.SPLASH_SPEAKER_LEFT_MARGIN,20);
        setDimension(Dimension.SPLASH_SPEAKER_TOP_MARGIN,25);
        setDimension(Dimension.SPLASH_WIFI_TAG_WIDTH,160);
        setDimension(Dimension.SPLASH_WIFI_TAG_HEIGHT,46);
        setDimension(Dimension.SPLASH_WIFI_TAG_TOP_MARGIN,18);
        // The three ratio branches overwrite the same 54 entries with smaller literals. For
        // example, CONTENT_WIDTH 680 becomes 646 here, 624 for RATIO_16 and 584 for RATIO_15.
        // Because setDimension simply overwrites, the last write before scaling wins.
        if (ratioType == RatioType.RATIO_167) {
            setDimension(Dimension.CONTENT_WIDTH, 646);
            setDimension(Dimension.CONTENT_HEIGHT, 1160);
            setDimension(Dimension.IMAGE_GENERAL_HEIGHT, 1160);
            setDimension(Dimension.G_ENGAGE_WIDTH, 646);
            setDimension(Dimension.G_ENGAGE_HEIGHT, 114);
            setDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN, 19);
            setDimension(Dimension.G_COUNTDOWN_TEXT_SIZE, 26);
            setDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH, 83);
            setDimension(Dimension.S2_ROTATE_COUNTDOWN_TEXT_HEIGHT, 41);
            setDimension(Dimension.G_AUDIO_SIDE_MARGIN, 14);
            setDimension(Dimension.G_AUDIO_WAVE_HEIGHT, 36);
            setDimension(Dimension.G_AUDIO_MIN_HEIGHT, 7);
            setDimension(Dimension.G_AUDIO_MAX_HEIGHT, 30);
            setDimension(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH, 15);
            setDimension(Dimension.G_AUDIO_TUTORIAL_SIZE, 152);
            setDimension(Dimension.APP_IMAGE_HEIGHT, 1045);

            setDimension(Dimension.APP_IMAGE_MASK_HEIGHT, 171);
            setDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT, 114);
            setDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 114);
            setDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH, 95);
            setDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 95);
            setDimension(Dimension.APP_IMAGE_APP_ICON_SIDE_MARGIN, 28);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_MARGIN, 28);
            setDimension(Dimension.APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE, 28);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 465);
            setDimension(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 28);
            setDimension(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 30);
            setDimension(Dimension.ROTATE_VIDEO_WIDTH, 608);
            setDimension(Dimension.ROTATE_VIDEO_HEIGHT, 342);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_SIZE, 133);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_TOP_MARGIN, 353);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_WIDTH, 610);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_HEIGHT, 346);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_MARGIN_TOP, 247);
            setDimension(Dimension.ROTATE_VIDEO_MARGIN_TOP, 249);
            setDimension(Dimension.MARQUEE_PADDING, 14);
            setDimension(Dimension.MARQUEE_PADDING_RIGHT, 28);
            setDimension(Dimension.MARQUEE_TEXT_SIZE, 23);
            setDimension(Dimension.MARQUEE_TAG_WIDTH, 152);
            setDimension(Dimension.MARQUEE_TAG_HEIGHT, 43);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT, 23);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_TOP, 11);
            setDimension(Dimension.MARQUEE_TEXT_WIDTH, 522);
            setDimension(Dimension.REPLAY_WIDTH, 266);
            setDimension(Dimension.REPLAY_HEIGHT, 114);
            setDimension(Dimension.ARRIVE_WIDTH, 266);
            setDimension(Dimension.ARRIVE_HEIGHT, 114);
            setDimension(Dimension.G_SKIP_WIDTH, 123);
            setDimension(Dimension.G_SKIP_HEIGHT, 95);
            setDimension(Dimension.REPLAY_TOP_MARGIN,451);
            setDimension(Dimension.ARRIVE_TOP_MARGIN,28);

            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH,456);
            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT,228);
        } else if (ratioType == RatioType.RATIO_16) {
            setDimension(Dimension.CONTENT_WIDTH, 624);
            setDimension(Dimension.CONTENT_HEIGHT, 1120);
            setDimension(Dimension.IMAGE_GENERAL_HEIGHT, 1120);
            setDimension(Dimension.G_ENGAGE_WIDTH, 624);
            setDimension(Dimension.G_ENGAGE_HEIGHT, 110);
            setDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN, 18);
            setDimension(Dimension.G_COUNTDOWN_TEXT_SIZE, 25);
            setDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH, 80);
            setDimension(Dimension.S2_ROTATE_COUNTDOWN_TEXT_HEIGHT, 40);
            setDimension(Dimension.G_AUDIO_SIDE_MARGIN, 13);
            setDimension(Dimension.G_AUDIO_WAVE_HEIGHT, 34);
            setDimension(Dimension.G_AUDIO_MIN_HEIGHT, 7);
            setDimension(Dimension.G_AUDIO_MAX_HEIGHT, 29);
            setDimension(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH, 14);
            setDimension(Dimension.G_AUDIO_TUTORIAL_SIZE, 146);
            setDimension(Dimension.APP_IMAGE_HEIGHT, 1009);

            setDimension(Dimension.APP_IMAGE_MASK_HEIGHT, 165);
            setDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT, 110);
            setDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 110);
            setDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH, 91);
            setDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 91);
            setDimension(Dimension.APP_IMAGE_APP_ICON_SIDE_MARGIN, 27);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_MARGIN, 27);
            setDimension(Dimension.APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE, 27);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 449);
            setDimension(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 27);
            setDimension(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 29);
            setDimension(Dimension.ROTATE_VIDEO_WIDTH, 587);
            setDimension(Dimension.ROTATE_VIDEO_HEIGHT, 330);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_SIZE, 128);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_TOP_MARGIN, 341);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_WIDTH, 589);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_HEIGHT, 334);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_MARGIN_TOP, 238);
            setDimension(Dimension.ROTATE_VIDEO_MARGIN_TOP, 240);
            setDimension(Dimension.MARQUEE_PADDING, 13);
            setDimension(Dimension.MARQUEE_PADDING_RIGHT, 27);
            setDimension(Dimension.MARQUEE_TEXT_SIZE, 22);
            setDimension(Dimension.MARQUEE_TAG_WIDTH, 146);
            setDimension(Dimension.MARQUEE_TAG_HEIGHT, 42);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT, 22);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_TOP, 11);
            setDimension(Dimension.MARQUEE_TEXT_WIDTH, 504);
            setDimension(Dimension.REPLAY_WIDTH, 257);
            setDimension(Dimension.REPLAY_HEIGHT, 110);
            setDimension(Dimension.ARRIVE_WIDTH, 257);
            setDimension(Dimension.ARRIVE_HEIGHT, 110);
            setDimension(Dimension.G_SKIP_WIDTH, 119);
            setDimension(Dimension.G_SKIP_HEIGHT, 91);
            setDimension(Dimension.REPLAY_TOP_MARGIN,436);
            setDimension(Dimension.ARRIVE_TOP_MARGIN,27);


            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH,440);
            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT,220);
        } else if (ratioType == RatioType.RATIO_15) {
            setDimension(Dimension.CONTENT_WIDTH, 584);
            setDimension(Dimension.CONTENT_HEIGHT, 1048);
            setDimension(Dimension.IMAGE_GENERAL_HEIGHT, 1048);
            setDimension(Dimension.G_ENGAGE_WIDTH, 584);
            setDimension(Dimension.G_ENGAGE_HEIGHT, 103);
            setDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN, 17);
            setDimension(Dimension.G_COUNTDOWN_TEXT_SIZE, 24);
            setDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH, 75);
            setDimension(Dimension.S2_ROTATE_COUNTDOWN_TEXT_HEIGHT, 37);
            setDimension(Dimension.G_AUDIO_SIDE_MARGIN, 12);
            setDimension(Dimension.G_AUDIO_WAVE_HEIGHT, 32);
            setDimension(Dimension.G_AUDIO_MIN_HEIGHT, 6);
            setDimension(Dimension.G_AUDIO_MAX_HEIGHT, 27);
            setDimension(Dimension.G_AUDIO_SHDOW_SIZE, 3);
            setDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH, 13);
            setDimension(Dimension.G_AUDIO_TUTORIAL_SIZE, 137);
            setDimension(Dimension.APP_IMAGE_HEIGHT, 944);
            setDimension(Dimension.APP_IMAGE_MASK_HEIGHT, 154);
            setDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT, 103);
            setDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT, 103);
            setDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH, 85);
            setDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT, 85);
            setDimension(Dimension.APP_IMAGE_APP_ICON_SIDE_MARGIN, 25);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_MARGIN, 25);
            setDimension(Dimension.APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE, 25);
            setDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH, 420);
            setDimension(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE, 25);
            setDimension(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE, 27);
            setDimension(Dimension.ROTATE_VIDEO_WIDTH, 549);
            setDimension(Dimension.ROTATE_VIDEO_HEIGHT, 309);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_SIZE, 120);
            setDimension(Dimension.ROTATE_AUDIO_TUTORIAL_TOP_MARGIN, 319);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_WIDTH, 551);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_HEIGHT, 312);
            setDimension(Dimension.ROTATE_VIDEO_BORDER_MARGIN_TOP, 223);
            setDimension(Dimension.ROTATE_VIDEO_MARGIN_TOP, 225);
            setDimension(Dimension.MARQUEE_PADDING, 12);
            setDimension(Dimension.MARQUEE_PADDING_RIGHT, 25);
            setDimension(Dimension.MARQUEE_TEXT_SIZE, 21);
            setDimension(Dimension.MARQUEE_TAG_WIDTH, 137);
            setDimension(Dimension.MARQUEE_TAG_HEIGHT, 39);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT, 21);
            setDimension(Dimension.MARQUEE_TAG_MARGIN_TOP, 10);
            setDimension(Dimension.MARQUEE_TEXT_WIDTH, 472);
            setDimension(Dimension.REPLAY_WIDTH, 240);
            setDimension(Dimension.REPLAY_HEIGHT, 103);
            setDimension(Dimension.ARRIVE_WIDTH, 240);
            setDimension(Dimension.ARRIVE_HEIGHT, 103);
            setDimension(Dimension.G_SKIP_WIDTH, 111);
            setDimension(Dimension.G_SKIP_HEIGHT, 85);
            setDimension(Dimension.REPLAY_TOP_MARGIN,408);
            setDimension(Dimension.ARRIVE_TOP_MARGIN,25);

            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH,412);
            setDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT,206);
        }

        // Scale pass: each of the 65 entries is scaled exactly once, after its literal is final.
        // Each call rewrites the literals before this pass. So calling setScreenMetrics again
        // starts from the design values and does not compound an earlier scaling.
        scaleDimension(Dimension.CONTENT_WIDTH);
        scaleDimension(Dimension.CONTENT_HEIGHT);
        scaleDimension(Dimension.IMAGE_GENERAL_HEIGHT);
        scaleDimension(Dimension.G_COUNTDOWN_SIDE_MARGIN);
        // This is the first of the five text-size entries that go through scaleTextSize instead of
        // scaleDimension.
        scaleTextSize(Dimension.G_COUNTDOWN_TEXT_SIZE);
        scaleDimension(Dimension.G_COUNTDOWN_TEXT_WIDTH);
        scaleDimension(Dimension.S2_ROTATE_COUNTDOWN_TEXT_HEIGHT);
        scaleDimension(Dimension.G_AUDIO_SIDE_MARGIN);
        scaleDimension(Dimension.G_AUDIO_WAVE_HEIGHT);
        scaleDimension(Dimension.G_AUDIO_MIN_HEIGHT);
        scaleDimension(Dimension.G_AUDIO_MAX_HEIGHT);
        scaleDimension(Dimension.G_AUDIO_SHDOW_SIZE);
        scaleDimension(Dimension.G_AUDIO_LONG_BAR_WIDTH);
        scaleDimension(Dimension.G_AUDIO_TUTORIAL_SIZE);
        scaleDimension(Dimension.G_ENGAGE_WIDTH);
        scaleDimension(Dimension.G_ENGAGE_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_MASK_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_INSTALL_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_INFO_AREA_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_APP_ICON_WIDTH);
        scaleDimension(Dimension.APP_IMAGE_APP_ICON_HEIGHT);
        scaleDimension(Dimension.APP_IMAGE_APP_ICON_SIDE_MARGIN);
        scaleDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_MARGIN);
        scaleTextSize(Dimension.APP_IMAGE_APP_COMMENT_TITLE_TEXT_SIZE);
        scaleDimension(Dimension.APP_IMAGE_APP_INFO_TEXT_WIDTH);
        scaleTextSize(Dimension.APP_IMAGE_APP_DESC_TEXT_SIZE);
        scaleTextSize(Dimension.APP_IMAGE_APP_NAME_TEXT_SIZE);
        scaleDimension(Dimension.ROTATE_VIDEO_WIDTH);
        scaleDimension(Dimension.ROTATE_VIDEO_HEIGHT);
        scaleDimension(Dimension.ROTATE_AUDIO_TUTORIAL_SIZE);
        scaleDimension(Dimension.ROTATE_AUDIO_TUTORIAL_TOP_MARGIN);
        scaleDimension(Dimension.ROTATE_VIDEO_BORDER_WIDTH);
        scaleDimension(Dimension.ROTATE_VIDEO_BORDER_HEIGHT);
        scaleDimension(Dimension.ROTATE_VIDEO_BORDER_MARGIN_TOP);
        scaleDimension(Dimension.ROTATE_VIDEO_MARGIN_TOP);
        scaleDimension(Dimension.MARQUEE_PADDING);
        scaleDimension(Dimension.MARQUEE_PADDING_RIGHT);
        scaleTextSize(Dimension.MARQUEE_TEXT_SIZE);
        scaleDimension(Dimension.MARQUEE_TAG_WIDTH);
        scaleDimension(Dimension.MARQUEE_TAG_HEIGHT);
        scaleDimension(Dimension.MARQUEE_TAG_MARGIN_LEFT);
        scaleDimension(Dimension.MARQUEE_TAG_MARGIN_TOP);
        scaleDimension(Dimension.MARQUEE_TEXT_WIDTH);
        scaleDimension(Dimension.REPLAY_WIDTH);
        scaleDimension(Dimension.REPLAY_HEIGHT);
        scaleDimension(Dimension.ARRIVE_WIDTH);
        scaleDimension(Dimension.ARRIVE_HEIGHT);
        scaleDimension(Dimension.G_SKIP_WIDTH);
        scaleDimension(Dimension.G_SKIP_HEIGHT);
        scaleDimension(Dimension.REPLAY_TOP_MARGIN);
        scaleDimension(Dimension.ARRIVE_TOP_MARGIN);

        // These are the entries from the block with no per-ratio values, plus the two
        // PANORAMIC_ACTION_BUTTOM entries. A new Dimension needs its own line somewhere in this
        // pass.
        scaleDimension(Dimension.AD_SPONSOR_ICON_W);
        scaleDimension(Dimension.AD_SPONSOR_ICON_H);
        scaleDimension(Dimension.AD_SPONSOR_ICON_MG);
        scaleDimension(Dimension.PANORAMIC_CLOSE_SIZE);
        scaleDimension(Dimension.PANORAMIC_ACTION_BUTTOM_WIDTH);
        scaleDimension(Dimension.PANORAMIC_ACTION_BUTTOM_HEIGHT);
        scaleDimension(Dimension.SPLASH_SPEAKER_WIDTH);
        scaleDimension(Dimension.SPLASH_SPEAKER_HEIGHT);
        scaleDimension(Dimension.SPLASH_SPEAKER_LEFT_MARGIN);
        scaleDimension(Dimension.SPLASH_SPEAKER_TOP_MARGIN);
        scaleDimension(Dimension.SPLASH_WIFI_TAG_WIDTH);
        scaleDimension(Dimension.SPLASH_WIFI_TAG_HEIGHT);
        scaleDimension(Dimension.SPLASH_WIFI_TAG_TOP_MARGIN);
    }

    /**
     * Returns whatever the slot holds: zero before the first setScreenMetrics, and the scaled
     * value afterwards. A null dimension throws NullPointerException from ordinal().
     */
    public int getDimension(Dimension dimension) {
        return sizes[dimension.ordinal()];
    }

    /**
     * Stores the value as given, and nothing here applies scale.
     */
    public final void setDimension(Dimension dimension, int value) {
        // A later write to the same entry replaces an earlier one, which is how the ratio branches
        // override the base literals. A value written after the scale pass stays unscaled until
        // setScreenMetrics runs again and rewrites it.
        sizes[dimension.ordinal()] = value;
    }

}
