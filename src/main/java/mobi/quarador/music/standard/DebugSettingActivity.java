/*
 * Lists the remote-config values in AppHelper.appConfig that this screen reads, plus push and ad
 * keys held elsewhere, as two-line rows built by createRow. onCreate reads each config section in
 * a fixed order and appends its rows to the rows list. It then binds that list to a stock
 * SimpleAdapter whose from and to arrays map TITLE and SUBTITLE onto the platform two-line layout.
 * Everything is read once, so the screen is a snapshot and later config changes show only when
 * onCreate runs again.
 */
package mobi.quarador.music.standard;

import app.session.AppHelper;

import android.app.ListActivity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SimpleAdapter;

import app.advertising.StringUtils;
import app.config.CommentIntervalConfig;
import app.config.EmojiConfig;
import app.config.FeedSwitches;
import app.config.MiscConfig;
import app.config.NotificationConfig;
import app.config.PostIntervalConfig;
import app.config.PromotionConfig;
import app.config.StoreConfig;
import app.config.SubscriptionConfig;
import app.config.SubscriptionGoDealsConfig;
import app.config.VersionRule;
import app.config.VideoConfig;
import app.feed.CopySettingItemListener;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Read-only dump of the remote config in AppHelper.appConfig. There is one row per field, titled
 * "section - field", followed by the ad settings. Long press is the only interaction.
 */
public final class DebugSettingActivity extends ListActivity {

    /**
     * Rows in display order, each a map with exactly the keys TITLE and SUBTITLE. All rows are
     * added before the adapter is created.
     */
    public final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PreferenceManager.getDefaultSharedPreferences(
                this);

        // AppHelper.appConfig and every section read here except subscriptionGoDeals are
        // dereferenced without a check, so each must be non-null when the screen opens.
        MiscConfig miscConfig = AppHelper.appConfig.getMisc();
        rows.add(createRow("misc - enable_location_permission", miscConfig.getEnableLocationPermission()));
        rows.add(createRow("misc - spotify_client_id", miscConfig.getSpotifyClientId()));
        rows.add(createRow("misc - auto_play_music", miscConfig.getAutoPlayMusic()));
        rows.add(createRow("misc - auto_play_video", miscConfig.getAutoPlayVideo()));
        rows.add(createRow("misc - autoPlayMusicSwitchEndtime", miscConfig.getAutoPlayMusicSwitchEndtime()));
        rows.add(createRow("misc - goLiveEnable", miscConfig.getGoLiveEnable()));
        rows.add(createRow("misc - videoUploadDuration", miscConfig.getVideoUploadDuration()));
        rows.add(createRow("misc - is_show_iap_confirm_dialog", miscConfig.isShowIapConfirmDialog()));
        rows.add(createRow("misc - enable_music_tab", miscConfig.getEnableMusicTab()));

        // Row prefixes follow the config keys, not the Java types. getDalbevia returns a
        // VideoConfig shown under dalbevia, and getTranslation further down returns FeedSwitches
        // shown under translation.
        VideoConfig videoConfig = AppHelper.appConfig.getDalbevia();
        rows.add(createRow("dalbevia - video_record_sec", videoConfig.getVideoRecordSec()));
        rows.add(createRow("dalbevia - video_upload_sec", videoConfig.getVideoUploadSec()));

        PostIntervalConfig postIntervalConfig = AppHelper.appConfig.getPostInterval();
        rows.add(createRow("post_interval - cool_down_time", postIntervalConfig.getCoolDownTime()));
        rows.add(createRow("post_interval - content_limit", postIntervalConfig.getContentLimit()));
        rows.add(createRow("post_interval - content_limit_cooling_time", postIntervalConfig.getContentLimitCoolingTime()));

        EmojiConfig emojiConfig = AppHelper.appConfig.getEmoji();
        rows.add(createRow("emoji - is_open", emojiConfig.getIsOpen()));
        rows.add(createRow("emoji - widget_link", emojiConfig.getWidgetLink()));

        SubscriptionConfig subscriptionConfig = AppHelper.appConfig.getSubscription();
        rows.add(createRow("subscription - enable", subscriptionConfig.isEnabled()));
        rows.add(createRow("subscription - subsSku", subscriptionConfig.getSubsSku()));
        rows.add(createRow("subscription - enable_subscription_button", subscriptionConfig.isSubscriptionButtonEnabled()));
        rows.add(createRow("subscription - enable_music_tab_for_subscription_listen", subscriptionConfig.isEnableMusicTabForSubscriptionListen()));

        // The only optional section. When it is null its four rows are left out, and the
        // comment_interval rows follow straight after the subscription rows.
        if(AppHelper.appConfig.getSubscriptionGoDeals() != null){
            SubscriptionGoDealsConfig subscriptionGoDealsConfig = AppHelper.appConfig.getSubscriptionGoDeals();
            rows.add(createRow("subscriptionGodeal - enable",subscriptionGoDealsConfig.isEnable()));
            rows.add(createRow("subscriptionGodeal - price",subscriptionGoDealsConfig.getPricing()));
            rows.add(createRow("subscriptionGodeal - month",subscriptionGoDealsConfig.getMonth()));
            rows.add(createRow("subscriptionGodeal - link",subscriptionGoDealsConfig.getVoucherLink()));
        }
        CommentIntervalConfig commentIntervalConfig = AppHelper.appConfig.getCommentInterval();
        rows.add(createRow("comment_interval - cool_down_time", commentIntervalConfig.getCoolDownTime()));
        rows.add(createRow("comment_interval - content_limit", commentIntervalConfig.getContentLimit()));
        rows.add(createRow("comment_interval - same_content_time", commentIntervalConfig.getSameContentTime()));
        rows.add(createRow("comment_interval - content_limit_cooling_time", commentIntervalConfig.getContentLimitCoolingTime()));

        // Only the Android rule of check_version is shown. Its seven fields are printed as they
        // come, with no unit conversion.
        VersionRule versionRule = AppHelper.appConfig.getCheckVersion().getAndroid();
        rows.add(createRow("check_version - master", versionRule.getMaster()));
        rows.add(createRow("check_version - newest", versionRule.getNewest()));
        rows.add(createRow("check_version - must", versionRule.getMust()));
        rows.add(createRow("check_version - optional_start_period", versionRule.getOptionalStartPeriod()));
        rows.add(createRow("check_version - optional_max_period", versionRule.getOptionalMaxPeriod()));
        rows.add(createRow("check_version - must_start_period", versionRule.getMustStartPeriod()));
        rows.add(createRow("check_version - must_max_period", versionRule.getMustMaxPeriod()));

        NotificationConfig notificationConfig = AppHelper.appConfig.getNotification();
        rows.add(createRow("notification - is_pubnub", notificationConfig.getIsPubnub()));
        rows.add(createRow("notification - publishKey", notificationConfig.getPublishKey()));
        rows.add(createRow("notification - subscribeKey", notificationConfig.getSubscribeKey()));
        // These two come from the application object rather than the notification section, so the
        // keys in config can be read next to the keys the app actually holds.
        rows.add(createRow("PN - PKey", SysApplication.getInstance().getPubnubPublishKey()));
        rows.add(createRow("PN - SKey", SysApplication.getInstance().getPubnubSubscribeKey()));


        // Start and end times are shown exactly as PromotionConfig returns them.
        PromotionConfig promotionConfig = AppHelper.appConfig.getPromotion();
        rows.add(createRow("promotion - campaign", promotionConfig.getCampaign()));
        rows.add(createRow("promotion - start_time", promotionConfig.getStartTime()));
        rows.add(createRow("promotion - end_time", promotionConfig.getEndTime()));
        rows.add(createRow("promotion - url", promotionConfig.getUrl()));

        StoreConfig storeConfig = AppHelper.appConfig.getStore();
        rows.add(createRow("store - is_enable_widget", storeConfig.isEnableWidget()));
        rows.add(createRow("store - is_enable_menu", storeConfig.isEnableMenu()));
        rows.add(createRow("store - url", storeConfig.getUrl()));

        FeedSwitches feedSwitches = AppHelper.appConfig.getTranslation();
        rows.add(createRow("translation - feedPostEnable", feedSwitches.getFeedPostEnable()));
        rows.add(createRow("translation - feedCommentEnable", feedSwitches.getFeedCommentEnable()));
        rows.add(createRow("translation - dalbeViaPostEnable", feedSwitches.getDalbeViaPostEnable()));
        rows.add(createRow("translation - dalbeViaCommentEnable", feedSwitches.getDalbeViaCommentEnable()));

        // Values go through String.valueOf, so whatever getLoginOptions returns is shown by its
        // toString.
        rows.add(createRow("login - login_options", AppHelper.appConfig.getLogin().getLoginOptions()));
        rows.add(createRow("official app - switch celebs", AppHelper.appConfig.getOfficialApp().isSwitchCelebs()));

        // An empty title and an empty subtitle give a blank row that separates the config sections
        // from the ad settings.
        rows.add(createRow("", ""));
        // The ad key is a string resource of the build, read through the application context, not
        // a remote-config value.
        rows.add(createRow("Ad Configuration - key", SysApplication.getInstance().getString(R.string.appodeal_ad_key)));
        // Comes from the ad config StringUtils holds, a separate source from AppHelper.appConfig above.
        rows.add(createRow("feedNativeAd", StringUtils.instance.getAdRule()));

        // Unlike DebugActivity, this uses the stock SimpleAdapter and sets no item click listener.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"TITLE", "SUBTITLE"}, new int[]{android.R.id.text1, android.R.id.text2});
        getListView().setAdapter(simpleAdapter);

        getListView().setOnItemLongClickListener(new CopySettingItemListener(this));
        // Raises the same application-wide ready flag that DebugActivity sets at the end of its
        // onCreate.
        SysApplication.getInstance().ready = true;

    }


    /**
     * Same conversion as in DebugActivity. A Boolean true becomes the text true, and a null getter
     * result becomes the text null, so missing values show as text rather than failing.
     */
    public final <T> HashMap<String, String> createRow(String title, T value) {
        HashMap<String, String> row = new HashMap<>();
        row.put("TITLE", title);
        row.put("SUBTITLE", String.valueOf(value));
        return row;
    }
}
