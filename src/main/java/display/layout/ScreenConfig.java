/*
 * Builds one table of layout sizes for the device screen and answers lookups on it by key. The
 * LayoutKey enum names every size, and its ordinal is the index into the int array sizes.
 * getInstance creates the shared object once: it reads the display metrics and calls setMetrics.
 * setMetrics fills the table in a fixed order: base design values, then overrides for the
 * ratioType that computeRatioType picks, then the real pixel screen size, then the enable and
 * disable flags, then sizes derived from all of these. Callers read entries with getSize or
 * getLayoutValue.
 */
package display.layout;

import android.content.Context;

import app.advertising.CodecUtil;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The fields screenWidth, screenHeight, sizes, density, scale, codecStatus and ratioType are not
 * declared here and come from BaseAdapter2. So do the helpers enableIndex, disableIndex and
 * computeRatioType.
 */
public class ScreenConfig extends BaseAdapter2 {
    /**
     * Shared object that getInstance creates. It stays null until the first getInstance call, and
     * the field is public and not final.
     */
    public static ScreenConfig instance;

    /**
     * Starts at the 720 by 1280 design size, with one int slot per LayoutKey. Every slot reads 0
     * until setMetrics writes it.
     */
    public ScreenConfig() {
        screenWidth = 720;
        screenHeight = 1280;
        // Sizing the array from LayoutKey.values() means a new enum constant gets a slot without
        // any other change here.
        sizes = new int[LayoutKey.values().length];
    }

    /**
     * Synchronized, so two threads racing on the first call still build only one object. The
     * Context is used only on that first call; later callers get the same object and their Context
     * is ignored.
     */
    public static synchronized ScreenConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenConfig();
            // Reads the default display through the WindowManager system service. The metrics
            // carry pixel width, pixel height and density in whatever orientation the display has
            // now.
            final DisplayMetrics dm = new DisplayMetrics();
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            // The raw widthPixels and heightPixels go straight in, because setMetrics itself puts
            // the shorter side into screenWidth.
            instance.setMetrics(dm.density, dm.widthPixels, dm.heightPixels);
        }
        return instance;
    }

    /**
     * Reads the same slot as getSize. It returns 0 for a key that has not been written yet, for
     * example on an object built with the constructor alone.
     */
    public int getLayoutValue(LayoutKey key) {
        return sizes[key.ordinal()];
    }

    /**
     * Overwrites the slot for the key's ordinal. The last write wins, so the ratio branches in
     * setMetrics work by repeating a setSize call after the base value.
     */
    public final void setSize(LayoutKey type, int value) {
        sizes[type.ordinal()] = value;
    }

    /**
     * Final read accessor used inside setMetrics to derive body sizes from values already written.
     */
    public final int getSize(LayoutKey type) {
        return sizes[type.ordinal()];
    }

    /**
     * Passes the key's ordinal to enableIndex, so the base class receives the same index that
     * sizes uses for that key.
     */
    public final void enable(LayoutKey key) {
        enableIndex(key.ordinal());
    }

    /**
     * Passes the key's ordinal to disableIndex, mirroring enable.
     */
    public final void disable(LayoutKey key) {
        disableIndex(key.ordinal());
    }

    /**
     * Must run in this order: screen size and scale first, then ratioType, then base values, then
     * ratio overrides, then the real screen size, then the flags, then the derived sizes. Each
     * later step reads values the earlier steps wrote. density is stored as given and is not
     * touched by the swap below.
     */
    public void setMetrics(float density, int w, int h) {
        this.density = density;
        screenWidth = w;
        screenHeight = h;
        // width is always the shorter side
        if (w > h) {
            // Example: w=1920 and h=1080 (landscape) becomes screenWidth 1080 and screenHeight
            // 1920. With w equal to h, nothing is swapped.
            screenWidth = h;
            screenHeight = w;
        }
        // Ratio of the real width to the 720-wide design. 1080 gives 1.5 and 720 gives 1.0. The
        // cast to double keeps the fraction, which int division would drop.
        scale = (double) screenWidth / 720;
        codecStatus = CodecUtil.Status.supported;
        // Called with height first and width second, after the swap, so the result does not depend
        // on orientation. The ratioType it sets selects the override branch below.
        computeRatioType(screenHeight, screenWidth);

        // SCREEN_W and SCREEN_H get the design size here, and the real pixel size is written after
        // the ratio branches. Every value in this block is a fixed number on the 720 by 1280
        // design grid.
        setSize(LayoutKey.SCREEN_W, 720);
        setSize(LayoutKey.SCREEN_H, 1280);
        setSize(LayoutKey.CLICK_RANGE, 15);
        setSize(LayoutKey.PANORAMIC_INDICATOR_WIDTH, 300);
        setSize(LayoutKey.PANORAMIC_INDICATOR_HEIGHT, 300);
        setSize(LayoutKey.PANORAMIC_INDICATOR_TEXT_STROKE_WIDTH, 5);
        setSize(LayoutKey.PANORAMIC_INDICATOR_TEXT_SIZE, 45);
        setSize(LayoutKey.PANORAMIC_INDICATOR_CIRCLE_STROKE_WIDTH, 5);
        setSize(LayoutKey.PANORAMIC_INDICATOR_SHADOW_SIZE, 5);
        setSize(LayoutKey.PANORAMIC_COMPASS_SIZE, 60);
        setSize(LayoutKey.PANORAMIC_COMPASS_RIGHT_MARGIN, 24);
        setSize(LayoutKey.PANORAMIC_AUTO_ROTATE_X_DISTANCE, 80);
        setSize(LayoutKey.PANORAMIC_ACTION_BUTTOM_WIDTH, 440);
        setSize(LayoutKey.PANORAMIC_ACTION_BUTTOM_HEIGHT, 220);

        // MO_TITLE_MG_T, MO_TITLE_H and MO_PAGE_IDX_H are subtracted from the screen height to get
        // MO_BD_H. MO_BD_SIDE_MG is doubled and subtracted from the screen width to get MO_BD_W.
        setSize(LayoutKey.MO_TITLE_MG_T, 50);
        setSize(LayoutKey.MO_TITLE_H, 80);
        setSize(LayoutKey.MO_BD_SIDE_MG, 20);
        setSize(LayoutKey.MO_CLZ_BTN_SZ, 80);
        setSize(LayoutKey.MO_PAGE_IDX_H, 130);
        setSize(LayoutKey.MO_PAGE_IDX_ICON_SZ, 24);
        setSize(LayoutKey.MO_PAGE_IDX_ICON_MG, 18);

        // SO_TITLE_MG_T, SO_TITLE_H and SO_BD_BTM_MG are subtracted from the screen height to get
        // SO_BD_H. SO_BD_SIDE_MG feeds SO_BD_W.
        setSize(LayoutKey.SO_TITLE_MG_T, 90);
        setSize(LayoutKey.SO_TITLE_H, 80);
        setSize(LayoutKey.SO_BD_SIDE_MG, 20);
        setSize(LayoutKey.SO_CLZ_BTN_SZ, 80);
        setSize(LayoutKey.SO_BD_BTM_MG, 90);

        // CARD_BD_W and CARD_BORDER_SZ are inputs to the CARD_L_R_PD value computed at the end of
        // setMetrics. That later write replaces the 18 set a few lines down.
        setSize(LayoutKey.CARD_BD_W, 680);
        setSize(LayoutKey.CARD_POSTER_BD_W, 720);
        setSize(LayoutKey.CARD_BORDER_SZ, 3);
        setSize(LayoutKey.CARD_MIDDLE_BORDER_SZ, 2);
        setSize(LayoutKey.CARD_T_BTM_PD, 10);
        setSize(LayoutKey.CARD_L_R_PD, 18);

        setSize(LayoutKey.CARD_EC_BODY_HEIGHT, 480);
        setSize(LayoutKey.CARD_EC_PICTURE_INTERVAL, 15);

        setSize(LayoutKey.CARD_ANIMATION_SWIPE_BRANDCARD_IMAGE_BODY_HEIGHT, 380);
        setSize(LayoutKey.CARD_ANIMATION_SWIPE_BRANDCARD_HEIGHT, 100);

        // flip
        setSize(LayoutKey.FLIP_VERTICAL_MG, 57);
        // The RATIO_16 and RATIO_15 branches override all four flip sizes. RATIO_167 overrides
        // only FLIP_VERTICAL_MG.
        setSize(LayoutKey.FLIP_SIDE_MG, 20);
        setSize(LayoutKey.FLIP_BD_W, 680);
        setSize(LayoutKey.FLIP_BD_H, 1020);

        setSize(LayoutKey.SP_V_COUNTDOWN_T_MG, 15);
        setSize(LayoutKey.SP_V_COUNTDOWN_R_MG, 19);
        setSize(LayoutKey.SP_V_COUNTDOWN_TX_SZ, 26);
        setSize(LayoutKey.SP_V_COUNTDOWN_TX_W, 94);
        setSize(LayoutKey.CARD_V_COUNTDOWN_T_MG, 15);

        setSize(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_LEFT_MARGIN, 15);
        setSize(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN, 15);
        setSize(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE, 22);
        setSize(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH, 90);

        setSize(LayoutKey.SP_AUD_CONTROL_W, 180);
        setSize(LayoutKey.SP_AUD_CONTROL_H, 100);
        setSize(LayoutKey.SP_REPLAY_MG_T, 380);
        setSize(LayoutKey.SP_REPLAY_SZ, 110);
        setSize(LayoutKey.SPLASH_APPCARD_TEXT_AREA_WIDTH, 400);
        setSize(LayoutKey.SPLASH_APPCARD_APPNAME_TOP_MARGIN, 30);
        setSize(LayoutKey.SPLASH_APPCARD_APPNAME_LEFT_MARGIN, 30);
        setSize(LayoutKey.SPLASH_APPCARD_APPNAME_TEXT_SIZE, 28);
        setSize(LayoutKey.SPLASH_APPCARD_APPDESC_TEXT_SIZE, 26);
        setSize(LayoutKey.EXPANDABLE_APPCARD_CARD_HEIGHT, 164);
        setSize(LayoutKey.EXPANDABLE_APPCARD_TEXT_AREA_WIDTH, 393);
        setSize(LayoutKey.EXPANDABLE_APPCARD_APPNAME_TOP_MARGIN, 20);
        setSize(LayoutKey.EXPANDABLE_APPCARD_APPNAME_LEFT_MARGIN, 30);
        setSize(LayoutKey.EXPANDABLE_APPCARD_APPNAME_TEXT_SIZE, 28);
        setSize(LayoutKey.EXPANDABLE_APPCARD_APPDESC_TEXT_SIZE, 26);
        setSize(LayoutKey.EXPANDABLE_PULL_DOWN_ENDCARD_HEIGHT, 100);
        setSize(LayoutKey.BANNER_WIDTH, 720);
        setSize(LayoutKey.BANNER_HEIGHT, 140);
        setSize(LayoutKey.BANNER_VIDEO_MARGIN, 10);
        setSize(LayoutKey.BANNER_VIDEO_PADDING, 1);
        setSize(LayoutKey.BANNER_VIDEO_WIDTH, 212);
        setSize(LayoutKey.BANNER_VIDEO_HEIGHT, 118);
        setSize(LayoutKey.CARD_V_SYNCHCARD_H, 103);
        setSize(LayoutKey.EXPANDABLE_VBRANDCARD_WIDTH, 340);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_CARD_HEIGHT, 123);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_ICON_SIZE, 92);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_WIDTH, 525);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_SIZE, 28);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_ICON_LEFT_MARGIN, 20);
        setSize(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_LEFT_MARGIN, 133);

        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_WIDTH, 600);
        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_HEIGHT, 340);
        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 300);
        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 430);
        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_DONE_WIDTH, 80);
        setSize(LayoutKey.SPLASH_VIDEO_ROTATE_DONE_HEIGHT, 140);

        // The MO_ and SO_ body heights for the three video card kinds are recomputed at the end
        // from the body height minus the card height. The FLIP_ body heights keep the value from
        // this table or from a ratio branch.
        setSize(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT, 850);

        setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT, 850);

        setSize(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.FLIP_VIDEO_APPCARD_BODY_HEIGHT, 850);
        setSize(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT, 170);
        setSize(LayoutKey.FLIP_VIDEO_APPCARD_CARD_HEIGHT, 170);

        setSize(LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP, 10);
        setSize(LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_LEFT, 15);
        setSize(LayoutKey.SPLASH_AUDIO_WAVE_HEIGHT, 40);
        setSize(LayoutKey.SPLASH_AUDIO_LONG_BAR_WIDTH, 15);
        setSize(LayoutKey.SPLASH_AUDIO_LONG_BAR_MIN_HEIGHT, 8);
        setSize(LayoutKey.SPLASH_AUDIO_LONG_BAR_MAX_HEIGHT, 32);
        setSize(LayoutKey.SPLASH_AUDIO_LONG_BAR_SHADOW_SIZE, 4);

        setSize(LayoutKey.STREAM_AUDIO_WAVE_MARGIN_TOP, 10);
        setSize(LayoutKey.STREAM_AUDIO_WAVE_MARGIN_LEFT, 10);
        setSize(LayoutKey.STREAM_AUDIO_WAVE_HEIGHT, 32);
        setSize(LayoutKey.STREAM_AUDIO_LONG_BAR_WIDTH, 12);
        setSize(LayoutKey.STREAM_AUDIO_LONG_BAR_MIN_HEIGHT, 6);
        setSize(LayoutKey.STREAM_AUDIO_LONG_BAR_MAX_HEIGHT, 24);
        setSize(LayoutKey.STREAM_AUDIO_LONG_BAR_SHADOW_SIZE, 4);
        setSize(LayoutKey.STREAM_AUDIO_LONG_BAR_INNER_MARGIN, 2);

        // Unlike the other audio entries above, this one has no override in any ratio branch.
        setSize(LayoutKey.SP_AUD_TUTORIAL_SIZE, 160);

        setSize(LayoutKey.WEB_NAVGATION_BAR_H, 98);
        setSize(LayoutKey.WEB_CLZ_BTN_SIZE, 98);
        setSize(LayoutKey.WEB_TITLE_TX_SIZE, 28);
        setSize(LayoutKey.WEB_TITLE_W, 580);
        setSize(LayoutKey.WEB_TITLE_W2, 420);
        setSize(LayoutKey.WEB_TITLE_MG_T, 14);
        setSize(LayoutKey.WEB_URL_TX_SIZE, 20);
        setSize(LayoutKey.WEB_PROGRESS_H, 10);
        setSize(LayoutKey.WEB_TITLE_MG_L, 26);
        setSize(LayoutKey.WEB_DIVISION_LINE_H, 2);
        setSize(LayoutKey.WEB_DIRECT_BTN_W, 90);
        setSize(LayoutKey.WEB_DIRECT_BTN_H, 98);

        setSize(LayoutKey.M_TAG_W, 164);
        setSize(LayoutKey.MQ_TAG_H, 47);

        setSize(LayoutKey.NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN, 15);
        setSize(LayoutKey.NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN, 15);
        setSize(LayoutKey.NATIVE_VIDEO_COUNTDOWN_MARGIN, 15);
        setSize(LayoutKey.NATIVE_VIDEO_SPEAKER_SIZE, 100);
        setSize(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT, 90);
        setSize(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN, 90);

        setSize(LayoutKey.CARD_VIDEO_HORN_SIZE, 100);
        setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 20);
        setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 88);
        setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 28);

        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 550);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 160);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 46);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 25);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 12);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 25);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING, 15);
        setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 30);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 38);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 15);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 8);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 32);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 16);
        setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 4);

        setSize(LayoutKey.WATCH_AGAIN_WIDTH, 120);
        setSize(LayoutKey.WATCH_AGAIN_HEIGHT, 120);

        setSize(LayoutKey.AD_ICON_SIZE, 30);
        setSize(LayoutKey.AD_SPONSOR_ICON_W, 100);
        setSize(LayoutKey.AD_SPONSOR_ICON_H, 40);
        setSize(LayoutKey.AD_SPONSOR_ICON_MG, 12);
        setSize(LayoutKey.VIEW_MORE_W, 320);
        setSize(LayoutKey.VIEW_MORE_H, 88);
        setSize(LayoutKey.VIEW_MORE_TEXT_SIZE, 36);
        setSize(LayoutKey.SKIPPABLE_SIZE, 50);
        setSize(LayoutKey.SKIPPABLE_MARGIN, 15);
        setSize(LayoutKey.SKIPPABLE_MASK_SIZE, 80);

        // Last shared base value. Every key set above keeps this value unless the matching ratio
        // branch writes it again.
        setSize(LayoutKey.TOUCH_MOVING_DISTANCE, 9);

        // At most one branch runs. Any ratioType other than these three keeps the base values
        // unchanged. Each branch writes only the keys it lists, so a key missing from a branch
        // keeps its base value.
        if (ratioType == RatioType.RATIO_167) {
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 19);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 83);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 26);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 522);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 152);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 43);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 23);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 11);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 23);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING, 14);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 28);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 36);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 14);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 7);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 30);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 15);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

            // These three MO values feed the MO body size. Example for a 1920-pixel screen height:
            // MO_BD_H = 1920 - 30 - 80 - 102 = 1708, because MO_TITLE_H keeps its base 80 in this
            // branch.
            setSize(LayoutKey.MO_TITLE_MG_T, 30);
            setSize(LayoutKey.MO_PAGE_IDX_H, 102);
            setSize(LayoutKey.MO_BD_SIDE_MG, 30);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 290);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 400);

            setSize(LayoutKey.FLIP_VERTICAL_MG, 18);
            setSize(LayoutKey.SO_TITLE_MG_T, 51);
            setSize(LayoutKey.SO_BD_BTM_MG, 51);

            // Writes SO_ and FLIP_ values equal to the base, and changes MO_ to 165 and 855. Only
            // the card heights and the FLIP_ body heights survive the derivation step that follows
            // the branches.
            setSize(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT, 855);
            setSize(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT, 850);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_BODY_HEIGHT, 850);

            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, 855);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, 850);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT, 850);

            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 855);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 850);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT, 850);
        } else if (ratioType == RatioType.RATIO_16) {
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 18);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 80);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 25);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 504);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 146);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 42);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 22);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 12);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 22);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING, 13);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 27);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 34);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 13);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 7);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 29);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 14);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

            // Setting MO_TITLE_H to 0 removes the title height from the MO_BD_H subtraction.
            // Example: with a screen height of 1920, MO_BD_H = 1920 - 50 - 0 - 112 = 1758.
            setSize(LayoutKey.MO_TITLE_MG_T, 50);
            setSize(LayoutKey.MO_TITLE_H, 0);
            setSize(LayoutKey.MO_PAGE_IDX_H, 112);
            setSize(LayoutKey.MO_BD_SIDE_MG, 30);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 290);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 340);

            // The flip body shrinks from 680 by 1020 to 634 by 950, with a wider side margin of
            // 43.
            setSize(LayoutKey.FLIP_VERTICAL_MG, 12);
            setSize(LayoutKey.FLIP_SIDE_MG, 43);
            setSize(LayoutKey.FLIP_BD_W, 634);
            setSize(LayoutKey.FLIP_BD_H, 950);

            setSize(LayoutKey.SO_TITLE_MG_T, 26);
            setSize(LayoutKey.SO_BD_BTM_MG, 26);

            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT, 792);

            // SO_ card heights stay at 170 while FLIP_ drops to 158. The MO_ and SO_ body heights
            // written here are replaced by the derived values after the branches.
            setSize(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT, 785);
            setSize(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT, 780);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_BODY_HEIGHT, 792);

            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, 785);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, 580);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT, 792);

            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 165);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 170);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 785);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 580);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT, 792);
        } else if (ratioType == RatioType.RATIO_15) {
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 17);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 75);
            setSize(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 24);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 472);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 137);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 39);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 21);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 10);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 21);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING, 12);
            setSize(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 25);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 32);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 12);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 6);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 27);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 13);
            setSize(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

            // Both RATIO_16 and RATIO_15 zero MO_TITLE_H, so in both the MO body height depends
            // only on the top margin and page index height. Here that is 20 and 100.
            setSize(LayoutKey.MO_TITLE_MG_T, 20);
            setSize(LayoutKey.MO_TITLE_H, 0);
            setSize(LayoutKey.MO_PAGE_IDX_H, 100);
            setSize(LayoutKey.MO_BD_SIDE_MG, 40);
            // The SO title height and close button size both move to 74 together. The SO side
            // margin grows to 45, which narrows SO_BD_W by 90 pixels compared with the base 20.
            setSize(LayoutKey.SO_TITLE_H, 74);
            setSize(LayoutKey.SO_CLZ_BTN_SZ, 74);
            setSize(LayoutKey.SO_TITLE_MG_T, 30);
            setSize(LayoutKey.SO_BD_BTM_MG, 30);
            setSize(LayoutKey.SO_BD_SIDE_MG, 45);
            setSize(LayoutKey.FLIP_VERTICAL_MG, 17);
            setSize(LayoutKey.FLIP_SIDE_MG, 60);
            setSize(LayoutKey.FLIP_BD_W, 600);
            setSize(LayoutKey.FLIP_BD_H, 900);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 282);
            setSize(LayoutKey.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 302);

            // RATIO_15 lowers the card heights for all three layouts, to 160, 158 and 150.
            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT, 160);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT, 150);
            setSize(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, 740);
            setSize(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, 742);
            setSize(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT, 750);

            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 160);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT, 150);
            setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 740);
            setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, 742);
            setSize(LayoutKey.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT, 750);

            setSize(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT, 160);
            setSize(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT, 158);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_CARD_HEIGHT, 150);
            setSize(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT, 740);
            setSize(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT, 742);
            setSize(LayoutKey.FLIP_VIDEO_APPCARD_BODY_HEIGHT, 750);
        }

        // Written after the ratio branches and before any derivation, so every derived size below
        // uses the real pixel size, not the 720 by 1280 design size. screenWidth is the shorter
        // side because of the swap above.
        setSize(LayoutKey.SCREEN_W, screenWidth);
        setSize(LayoutKey.SCREEN_H, screenHeight);

        // Each key with TEXT_SIZE or TX_SZ in its name goes to disable, except
        // PANORAMIC_INDICATOR_TEXT_SIZE, which goes to enable. SCREEN_W, SCREEN_H and the four MO_
        // and SO_ body width and height keys go to neither.
        enable(LayoutKey.CLICK_RANGE);
        enable(LayoutKey.PANORAMIC_INDICATOR_WIDTH);
        enable(LayoutKey.PANORAMIC_INDICATOR_HEIGHT);
        enable(LayoutKey.PANORAMIC_INDICATOR_TEXT_STROKE_WIDTH);
        enable(LayoutKey.PANORAMIC_INDICATOR_TEXT_SIZE);
        enable(LayoutKey.PANORAMIC_INDICATOR_CIRCLE_STROKE_WIDTH);
        enable(LayoutKey.PANORAMIC_INDICATOR_SHADOW_SIZE);
        enable(LayoutKey.PANORAMIC_COMPASS_SIZE);
        enable(LayoutKey.PANORAMIC_COMPASS_RIGHT_MARGIN);
        enable(LayoutKey.PANORAMIC_AUTO_ROTATE_X_DISTANCE);
        enable(LayoutKey.PANORAMIC_ACTION_BUTTOM_WIDTH);
        enable(LayoutKey.PANORAMIC_ACTION_BUTTOM_HEIGHT);

        enable(LayoutKey.MO_TITLE_MG_T);
        enable(LayoutKey.MO_TITLE_H);
        enable(LayoutKey.MO_CLZ_BTN_SZ);
        enable(LayoutKey.MO_BD_SIDE_MG);
        enable(LayoutKey.MO_PAGE_IDX_H);
        enable(LayoutKey.MO_PAGE_IDX_ICON_SZ);
        enable(LayoutKey.MO_PAGE_IDX_ICON_MG);

        enable(LayoutKey.SO_TITLE_MG_T);
        enable(LayoutKey.SO_TITLE_H);
        enable(LayoutKey.SO_CLZ_BTN_SZ);
        enable(LayoutKey.SO_BD_SIDE_MG);
        enable(LayoutKey.SO_BD_BTM_MG);

        enable(LayoutKey.SP_V_COUNTDOWN_T_MG);
        enable(LayoutKey.SP_V_COUNTDOWN_R_MG);
        // The countdown text size is disabled, while its margins and text width around it are
        // enabled.
        disable(LayoutKey.SP_V_COUNTDOWN_TX_SZ);
        enable(LayoutKey.SP_V_COUNTDOWN_TX_W);
        enable(LayoutKey.CARD_V_COUNTDOWN_T_MG);

        enable(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_LEFT_MARGIN);
        enable(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN);
        disable(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE);
        enable(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH);

        enable(LayoutKey.CARD_BD_W);
        enable(LayoutKey.CARD_POSTER_BD_W);
        enable(LayoutKey.CARD_BORDER_SZ);
        enable(LayoutKey.CARD_MIDDLE_BORDER_SZ);
        enable(LayoutKey.CARD_T_BTM_PD);
        enable(LayoutKey.CARD_L_R_PD);

        enable(LayoutKey.CARD_EC_BODY_HEIGHT);
        enable(LayoutKey.CARD_EC_PICTURE_INTERVAL);

        enable(LayoutKey.CARD_ANIMATION_SWIPE_BRANDCARD_HEIGHT);
        enable(LayoutKey.CARD_ANIMATION_SWIPE_BRANDCARD_IMAGE_BODY_HEIGHT);

        enable(LayoutKey.SP_AUD_CONTROL_W);
        enable(LayoutKey.SP_AUD_CONTROL_H);
        enable(LayoutKey.SP_REPLAY_MG_T);
        enable(LayoutKey.SP_REPLAY_SZ);

        enable(LayoutKey.CARD_V_SYNCHCARD_H);

        enable(LayoutKey.BANNER_WIDTH);
        enable(LayoutKey.BANNER_HEIGHT);
        enable(LayoutKey.BANNER_VIDEO_MARGIN);
        enable(LayoutKey.BANNER_VIDEO_PADDING);
        enable(LayoutKey.BANNER_VIDEO_WIDTH);
        enable(LayoutKey.BANNER_VIDEO_HEIGHT);

        enable(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT);
        enable(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT);
        enable(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT);
        enable(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT);

        enable(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT);
        enable(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT);
        enable(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
        enable(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT);

        enable(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT);
        enable(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_APPCARD_BODY_HEIGHT);
        enable(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT);
        enable(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT);
        enable(LayoutKey.FLIP_VIDEO_APPCARD_CARD_HEIGHT);

        enable(LayoutKey.EXPANDABLE_APPCARD_CARD_HEIGHT);
        enable(LayoutKey.EXPANDABLE_APPCARD_TEXT_AREA_WIDTH);
        enable(LayoutKey.EXPANDABLE_APPCARD_APPNAME_TOP_MARGIN);
        enable(LayoutKey.EXPANDABLE_APPCARD_APPNAME_LEFT_MARGIN);
        // In both the expandable and splash app cards, the two text sizes are disabled and the
        // widths and margins are enabled.
        disable(LayoutKey.EXPANDABLE_APPCARD_APPNAME_TEXT_SIZE);
        disable(LayoutKey.EXPANDABLE_APPCARD_APPDESC_TEXT_SIZE);
        enable(LayoutKey.EXPANDABLE_PULL_DOWN_ENDCARD_HEIGHT);
        enable(LayoutKey.SPLASH_APPCARD_TEXT_AREA_WIDTH);
        enable(LayoutKey.SPLASH_APPCARD_APPNAME_TOP_MARGIN);
        enable(LayoutKey.SPLASH_APPCARD_APPNAME_LEFT_MARGIN);
        disable(LayoutKey.SPLASH_APPCARD_APPNAME_TEXT_SIZE);
        disable(LayoutKey.SPLASH_APPCARD_APPDESC_TEXT_SIZE);

        enable(LayoutKey.EXPANDABLE_BRANDCARD_CARD_HEIGHT);
        enable(LayoutKey.EXPANDABLE_BRANDCARD_ICON_SIZE);
        enable(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_WIDTH);
        enable(LayoutKey.EXPANDABLE_BRANDCARD_ICON_LEFT_MARGIN);
        enable(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_LEFT_MARGIN);
        disable(LayoutKey.EXPANDABLE_BRANDCARD_TEXT_SIZE);

        enable(LayoutKey.EXPANDABLE_VBRANDCARD_WIDTH);

        enable(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_WIDTH);
        enable(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_HEIGHT);
        enable(LayoutKey.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN);
        enable(LayoutKey.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN);
        enable(LayoutKey.SPLASH_VIDEO_ROTATE_DONE_WIDTH);
        enable(LayoutKey.SPLASH_VIDEO_ROTATE_DONE_HEIGHT);

        // flip
        enable(LayoutKey.FLIP_VERTICAL_MG);
        enable(LayoutKey.FLIP_SIDE_MG);
        enable(LayoutKey.FLIP_BD_W);
        enable(LayoutKey.FLIP_BD_H);

        enable(LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP);
        enable(LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_LEFT);
        enable(LayoutKey.SPLASH_AUDIO_WAVE_HEIGHT);
        enable(LayoutKey.SPLASH_AUDIO_LONG_BAR_WIDTH);
        enable(LayoutKey.SPLASH_AUDIO_LONG_BAR_MIN_HEIGHT);
        enable(LayoutKey.SPLASH_AUDIO_LONG_BAR_MAX_HEIGHT);
        enable(LayoutKey.SPLASH_AUDIO_LONG_BAR_SHADOW_SIZE);

        enable(LayoutKey.STREAM_AUDIO_WAVE_MARGIN_TOP);
        enable(LayoutKey.STREAM_AUDIO_WAVE_MARGIN_LEFT);
        enable(LayoutKey.STREAM_AUDIO_WAVE_HEIGHT);
        enable(LayoutKey.STREAM_AUDIO_LONG_BAR_WIDTH);
        enable(LayoutKey.STREAM_AUDIO_LONG_BAR_MIN_HEIGHT);
        enable(LayoutKey.STREAM_AUDIO_LONG_BAR_MAX_HEIGHT);
        enable(LayoutKey.STREAM_AUDIO_LONG_BAR_SHADOW_SIZE);
        enable(LayoutKey.STREAM_AUDIO_LONG_BAR_INNER_MARGIN);

        enable(LayoutKey.SP_AUD_TUTORIAL_SIZE);

        enable(LayoutKey.WEB_NAVGATION_BAR_H);
        enable(LayoutKey.WEB_CLZ_BTN_SIZE);
        // The two web text sizes are disabled; the other web bar dimensions are enabled.
        disable(LayoutKey.WEB_TITLE_TX_SIZE);
        enable(LayoutKey.WEB_TITLE_W);
        enable(LayoutKey.WEB_TITLE_W2);
        enable(LayoutKey.WEB_TITLE_MG_T);
        disable(LayoutKey.WEB_URL_TX_SIZE);
        enable(LayoutKey.WEB_PROGRESS_H);
        enable(LayoutKey.WEB_TITLE_MG_L);
        enable(LayoutKey.WEB_DIVISION_LINE_H);
        enable(LayoutKey.WEB_DIRECT_BTN_W);
        enable(LayoutKey.WEB_DIRECT_BTN_H);

        enable(LayoutKey.M_TAG_W);
        enable(LayoutKey.MQ_TAG_H);

        enable(LayoutKey.NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN);
        enable(LayoutKey.NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN);
        enable(LayoutKey.NATIVE_VIDEO_COUNTDOWN_MARGIN);
        enable(LayoutKey.NATIVE_VIDEO_SPEAKER_SIZE);
        enable(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT);
        enable(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN);

        enable(LayoutKey.CARD_VIDEO_HORN_SIZE);
        enable(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN);
        enable(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH);
        // The poster countdown and marquee text sizes are disabled. Their widths, tag sizes,
        // paddings and audio bar sizes stay enabled.
        disable(LayoutKey.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE);

        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP);
        disable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING);
        enable(LayoutKey.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH);
        enable(LayoutKey.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE);

        enable(LayoutKey.WATCH_AGAIN_WIDTH);
        enable(LayoutKey.WATCH_AGAIN_HEIGHT);

        enable(LayoutKey.AD_ICON_SIZE);
        enable(LayoutKey.AD_SPONSOR_ICON_W);
        enable(LayoutKey.AD_SPONSOR_ICON_H);
        enable(LayoutKey.AD_SPONSOR_ICON_MG);
        enable(LayoutKey.VIEW_MORE_W);
        enable(LayoutKey.VIEW_MORE_H);
        // Same pattern as the other groups: the button text size is disabled, and its width and
        // height are enabled.
        disable(LayoutKey.VIEW_MORE_TEXT_SIZE);
        enable(LayoutKey.SKIPPABLE_SIZE);
        enable(LayoutKey.SKIPPABLE_MARGIN);
        enable(LayoutKey.SKIPPABLE_MASK_SIZE);

        enable(LayoutKey.TOUCH_MOVING_DISTANCE);

        // Real screen height minus the MO top margin, title height and page index height. Example
        // with base values and a height of 1920: 1920 - 50 - 80 - 130 = 1660. No clamp is applied,
        // so large margins on a short screen would give a negative result.
        int moBodyHeight = getSize(LayoutKey.SCREEN_H)
                - getSize(LayoutKey.MO_TITLE_MG_T)
                - getSize(LayoutKey.MO_TITLE_H)
                - getSize(LayoutKey.MO_PAGE_IDX_H);
        setSize(LayoutKey.MO_BD_H, moBodyHeight);
        // Same pattern for SO, with the bottom margin in place of the page index. Base values with
        // a height of 1920 give 1920 - 90 - 80 - 90 = 1660.
        int soBodyHeight = getSize(LayoutKey.SCREEN_H)
                - getSize(LayoutKey.SO_TITLE_MG_T)
                - getSize(LayoutKey.SO_TITLE_H)
                - getSize(LayoutKey.SO_BD_BTM_MG);
        setSize(LayoutKey.SO_BD_H, soBodyHeight);
        // Example: a width of 1080 with the base side margin of 20 gives 1080 - 40 = 1040. With
        // the RATIO_15 margin of 40 it gives 1000.
        int moBodyWidth = getSize(LayoutKey.SCREEN_W) - getSize(LayoutKey.MO_BD_SIDE_MG) * 2;
        setSize(LayoutKey.MO_BD_W, moBodyWidth);
        // Example: a width of 1080 with the base SO margin of 20 gives 1040. The RATIO_15 value of
        // 45 gives 990.
        int soBodyWidth = getSize(LayoutKey.SCREEN_W) - getSize(LayoutKey.SO_BD_SIDE_MG) * 2;
        setSize(LayoutKey.SO_BD_W, soBodyWidth);

        // These must follow the MO_BD_H and SO_BD_H writes above, because they read them. Example:
        // 1660 - 170 = 1490 for the MO app card body. This write replaces the body height set by
        // the table or a branch.
        int moAppCardBody = getSize(LayoutKey.MO_BD_H) - getSize(LayoutKey.MO_VIDEO_APPCARD_CARD_HEIGHT);
        setSize(LayoutKey.MO_VIDEO_APPCARD_BODY_HEIGHT, moAppCardBody);
        int soAppCardBody = getSize(LayoutKey.SO_BD_H) - getSize(LayoutKey.SO_VIDEO_APPCARD_CARD_HEIGHT);
        setSize(LayoutKey.SO_VIDEO_APPCARD_BODY_HEIGHT, soAppCardBody);

        // Same derivation for sync cards: the MO and SO body height minus that card's height.
        // FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT is not derived and keeps its table value.
        int moSynchCardBody = getSize(LayoutKey.MO_BD_H) - getSize(LayoutKey.MO_VIDEO_SYNCHCARD_CARD_HEIGHT);
        setSize(LayoutKey.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, moSynchCardBody);
        int soSynchCardBody = getSize(LayoutKey.SO_BD_H) - getSize(LayoutKey.SO_VIDEO_SYNCHCARD_CARD_HEIGHT);
        setSize(LayoutKey.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, soSynchCardBody);

        // Same derivation for custom cards. Only the FLIP_ custom body height keeps its table or
        // branch value.
        int moCustomCardBody = getSize(LayoutKey.MO_BD_H) - getSize(LayoutKey.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
        setSize(LayoutKey.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, moCustomCardBody);
        int soCustomCardBody = getSize(LayoutKey.SO_BD_H) - getSize(LayoutKey.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
        setSize(LayoutKey.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, soCustomCardBody);

        // Splits the space left beside the card body and its two borders evenly between the two
        // sides. Example: a width of 1080 gives (1080 - 680 - 6) / 2 = 197, and 720 gives 17.
        // Integer division drops a remaining odd pixel, so 721 also gives 17.
        int cardSidePadding = (getSize(LayoutKey.SCREEN_W) - getSize(LayoutKey.CARD_BD_W)
                - getSize(LayoutKey.CARD_BORDER_SZ) * 2) / 2;
        setSize(LayoutKey.CARD_L_R_PD, cardSidePadding);
    }

    /**
     * Each constant's ordinal is its index in sizes and the index passed to enableIndex and
     * disableIndex. Reordering or inserting constants changes those indexes, but every access goes
     * through ordinal(), so lookups stay consistent.
     */
    public enum LayoutKey {
        SCREEN_W,
        SCREEN_H,

        // modal
        MO_BD_SIDE_MG,
        /**
         * Only written by the derivation in setMetrics: SCREEN_W minus twice MO_BD_SIDE_MG.
         */
        MO_BD_W,// calc , screen_w
        /**
         * Only written by the derivation: SCREEN_H minus MO_TITLE_MG_T, MO_TITLE_H and
         * MO_PAGE_IDX_H.
         */
        MO_BD_H,// calc , screen_h

        MO_TITLE_MG_T,
        MO_TITLE_H,
        MO_CLZ_BTN_SZ,

        MO_PAGE_IDX_H,
        MO_PAGE_IDX_ICON_SZ,
        MO_PAGE_IDX_ICON_MG,

        // sidebar
        SO_BD_SIDE_MG,
        /**
         * Only written by the derivation: SCREEN_W minus twice SO_BD_SIDE_MG.
         */
        SO_BD_W,// calc, screen_w
        /**
         * Only written by the derivation: SCREEN_H minus SO_TITLE_MG_T, SO_TITLE_H and
         * SO_BD_BTM_MG.
         */
        SO_BD_H,// calc, screen_h

        SO_TITLE_MG_T,
        SO_TITLE_H,
        SO_CLZ_BTN_SZ,

        SO_BD_BTM_MG,

        // flip
        FLIP_VERTICAL_MG,
        FLIP_SIDE_MG,
        FLIP_BD_W,
        FLIP_BD_H,

        // card
        CARD_T_BTM_PD,

        /**
         * Its final value is derived in setMetrics from SCREEN_W, CARD_BD_W and CARD_BORDER_SZ,
         * not taken from the table.
         */
        CARD_L_R_PD,
        CARD_BORDER_SZ,
        CARD_MIDDLE_BORDER_SZ,

        CARD_BD_W,
        CARD_POSTER_BD_W,
        CARD_V_SYNCHCARD_H,

        CARD_EC_BODY_HEIGHT,
        CARD_EC_PICTURE_INTERVAL,

        CARD_ANIMATION_SWIPE_BRANDCARD_IMAGE_BODY_HEIGHT,
        CARD_ANIMATION_SWIPE_BRANDCARD_HEIGHT,

        // control
        SP_AUD_CONTROL_W,
        SP_AUD_CONTROL_H,

        SP_REPLAY_MG_T,
        SP_REPLAY_SZ,

        SP_V_COUNTDOWN_T_MG,
        SP_V_COUNTDOWN_R_MG,
        SP_V_COUNTDOWN_TX_SZ,
        SP_V_COUNTDOWN_TX_W,
        CARD_V_COUNTDOWN_T_MG,

        EXPANDABLE_VIDEO_COUNTDOWN_LEFT_MARGIN,
        EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN,
        EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE,
        EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH,

        /**
         * Card heights are table or branch values. The MO_ and SO_ body heights below are body
         * size minus card height. The FLIP_ body heights stay as set.
         */
        MO_VIDEO_SYNCHCARD_CARD_HEIGHT,
        SO_VIDEO_SYNCHCARD_CARD_HEIGHT,
        FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT,
        MO_VIDEO_SYNCHCARD_BODY_HEIGHT,
        SO_VIDEO_SYNCHCARD_BODY_HEIGHT,
        FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,
        MO_VIDEO_CUSTOMCARD_CARD_HEIGHT,
        SO_VIDEO_CUSTOMCARD_CARD_HEIGHT,
        FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT,
        MO_VIDEO_CUSTOMCARD_BODY_HEIGHT,
        SO_VIDEO_CUSTOMCARD_BODY_HEIGHT,
        FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT,
        MO_VIDEO_APPCARD_CARD_HEIGHT,
        SO_VIDEO_APPCARD_CARD_HEIGHT,
        FLIP_VIDEO_APPCARD_CARD_HEIGHT,
        MO_VIDEO_APPCARD_BODY_HEIGHT,
        SO_VIDEO_APPCARD_BODY_HEIGHT,
        FLIP_VIDEO_APPCARD_BODY_HEIGHT,

        BANNER_WIDTH,
        BANNER_HEIGHT,
        BANNER_VIDEO_MARGIN,
        BANNER_VIDEO_PADDING,
        BANNER_VIDEO_WIDTH,
        BANNER_VIDEO_HEIGHT,

        SPLASH_APPCARD_TEXT_AREA_WIDTH,
        SPLASH_APPCARD_APPNAME_TOP_MARGIN,
        SPLASH_APPCARD_APPNAME_LEFT_MARGIN,
        SPLASH_APPCARD_APPNAME_TEXT_SIZE,
        SPLASH_APPCARD_APPDESC_TEXT_SIZE,
        EXPANDABLE_APPCARD_TEXT_AREA_WIDTH,
        EXPANDABLE_APPCARD_CARD_HEIGHT,
        EXPANDABLE_APPCARD_APPNAME_TOP_MARGIN,
        EXPANDABLE_APPCARD_APPNAME_LEFT_MARGIN,
        EXPANDABLE_APPCARD_APPNAME_TEXT_SIZE,
        EXPANDABLE_APPCARD_APPDESC_TEXT_SIZE,
        EXPANDABLE_PULL_DOWN_ENDCARD_HEIGHT,
        EXPANDABLE_BRANDCARD_CARD_HEIGHT,
        EXPANDABLE_BRANDCARD_ICON_SIZE,
        EXPANDABLE_BRANDCARD_TEXT_WIDTH,
        EXPANDABLE_BRANDCARD_TEXT_SIZE,
        EXPANDABLE_BRANDCARD_ICON_LEFT_MARGIN,
        EXPANDABLE_BRANDCARD_TEXT_LEFT_MARGIN,
        EXPANDABLE_VBRANDCARD_WIDTH,
        SPLASH_VIDEO_ROTATE_SMALL_VIDEO_WIDTH,
        SPLASH_VIDEO_ROTATE_SMALL_VIDEO_HEIGHT,
        SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN,
        SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN,
        SPLASH_VIDEO_ROTATE_DONE_WIDTH,
        SPLASH_VIDEO_ROTATE_DONE_HEIGHT,

        SPLASH_AUDIO_WAVE_MARGIN_TOP,
        SPLASH_AUDIO_WAVE_MARGIN_LEFT,
        SPLASH_AUDIO_WAVE_HEIGHT,
        SPLASH_AUDIO_LONG_BAR_WIDTH,
        SPLASH_AUDIO_LONG_BAR_MIN_HEIGHT,
        SPLASH_AUDIO_LONG_BAR_MAX_HEIGHT,
        SPLASH_AUDIO_LONG_BAR_SHADOW_SIZE,

        STREAM_AUDIO_WAVE_MARGIN_TOP,
        STREAM_AUDIO_WAVE_MARGIN_LEFT,
        STREAM_AUDIO_WAVE_HEIGHT,
        STREAM_AUDIO_LONG_BAR_WIDTH,
        STREAM_AUDIO_LONG_BAR_MIN_HEIGHT,
        STREAM_AUDIO_LONG_BAR_MAX_HEIGHT,
        STREAM_AUDIO_LONG_BAR_SHADOW_SIZE,
        STREAM_AUDIO_LONG_BAR_INNER_MARGIN,

        SP_AUD_TUTORIAL_SIZE,

        WEB_NAVGATION_BAR_H,
        WEB_CLZ_BTN_SIZE,
        WEB_TITLE_TX_SIZE,
        WEB_TITLE_W,
        WEB_TITLE_W2,
        WEB_TITLE_MG_T,
        WEB_URL_TX_SIZE,
        WEB_PROGRESS_H,
        WEB_TITLE_MG_L,
        WEB_DIVISION_LINE_H,
        WEB_DIRECT_BTN_W,
        WEB_DIRECT_BTN_H,

        M_TAG_W,
        MQ_TAG_H,

        NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN,
        NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN,
        NATIVE_VIDEO_COUNTDOWN_MARGIN,
        NATIVE_VIDEO_SPEAKER_SIZE,
        NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT,
        NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN,
        CARD_VIDEO_HORN_SIZE,
        /**
         * Part of the poster group that each of the three ratio branches rescales in small steps,
         * for example the marquee text width goes 550, 522, 504, 472.
         */
        CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN,
        CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH,
        CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE,

        CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH,
        CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH,
        CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT,
        CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT,
        CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP,
        CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE,
        CARD_VIDEO_POSTER_MARQUEE_PADDING,
        CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT,
        CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT,
        CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN,
        CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT,
        CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT,
        CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH,
        CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE,

        /**
         * This key and the panoramic keys that follow keep their base values in every ratioType
         * and are all enabled.
         */
        CLICK_RANGE,
        PANORAMIC_INDICATOR_WIDTH,
        PANORAMIC_INDICATOR_HEIGHT,
        PANORAMIC_INDICATOR_TEXT_STROKE_WIDTH,
        PANORAMIC_INDICATOR_TEXT_SIZE,
        PANORAMIC_INDICATOR_CIRCLE_STROKE_WIDTH,
        PANORAMIC_INDICATOR_SHADOW_SIZE,
        PANORAMIC_AUTO_ROTATE_X_DISTANCE,
        PANORAMIC_COMPASS_SIZE,
        PANORAMIC_COMPASS_RIGHT_MARGIN,
        PANORAMIC_ACTION_BUTTOM_WIDTH,
        PANORAMIC_ACTION_BUTTOM_HEIGHT,
        WATCH_AGAIN_WIDTH,
        WATCH_AGAIN_HEIGHT,

        AD_ICON_SIZE,
        AD_SPONSOR_ICON_H,
        AD_SPONSOR_ICON_W,
        AD_SPONSOR_ICON_MG,
        VIEW_MORE_W,
        VIEW_MORE_H,
        VIEW_MORE_TEXT_SIZE,
        SKIPPABLE_SIZE,
        SKIPPABLE_MARGIN,
        SKIPPABLE_MASK_SIZE,

        /**
         * Set to 9 and enabled. No ratio branch changes it.
         */
        TOUCH_MOVING_DISTANCE
    }
}
