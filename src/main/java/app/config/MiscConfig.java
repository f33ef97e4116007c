/*
 * Gson model of miscellaneous feature switches and limits. Most switches are ints rather than
 * booleans. Gson builds it through the implicit no-argument constructor, so each field keeps its
 * declared initializer when its key is missing. Several fields are declared after the getters that
 * read them, which makes no difference in Java.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiscConfig {
    @Expose
    @SerializedName("enable_location_permission")
    public int enableLocationPermission = 0;


    /**
     * This key is camelCase, unlike the snake_case keys around it, and the JSON must match it
     * exactly.
     */
    @Expose
    @SerializedName("goLiveEnable")
    public int goLiveEnable = 0;

    public int getGoLiveEnable() {
        return goLiveEnable;
    }

    public int getEnableLocationPermission() {
        return enableLocationPermission;
    }

    @Expose
    @SerializedName("is_show_iap_confirm_dialog")
    public boolean isShowIapConfirmDialog = false;

    public boolean isShowIapConfirmDialog() {
        return isShowIapConfirmDialog;
    }

    @Expose
    @SerializedName("auto_play_music")
    public int autoPlayMusic = 0;

    /**
     * With no initializer, this field is 0 when absent, the same as an explicit 0.
     */
    @Expose
    @SerializedName("auto_play_video")
    public int autoPlayVideo;

    /**
     * Unlike the int switches, this is a long; it is 0 when absent.
     */
    @Expose
    @SerializedName("autoPlayMusicSwitchEndtime")
    public long autoPlayMusicSwitchEndtime = 0;

    @Expose
    @SerializedName("videoUploadDuration")
    public int videoUploadDuration;

    // Absent from the config means a subscription is required; only a server 0 forces premium.
    @Expose
    @SerializedName("subscription_required")
    public int subscriptionRequired = 1;

    public int getSubscriptionRequired() {
        return subscriptionRequired;
    }

    public int getEnableMusicTab() {
        return enableMusicTab;
    }

    @Expose
    @SerializedName("enable_music_tab")
    public int enableMusicTab = 0;

    public int getAutoPlayMusic() {
        return autoPlayMusic;
    }

    public long getAutoPlayMusicSwitchEndtime() {
        return autoPlayMusicSwitchEndtime;
    }

    public int getAutoPlayVideo() {
        return autoPlayVideo;
    }

    public int getVideoUploadDuration() {
        return videoUploadDuration;
    }

    public String getSpotifyClientId() {
        return spotifyClientId;
    }

    /**
     * The setter lets code override the parsed client id after loading.
     */
    public void setSpotifyClientId(String clientId) {
        this.spotifyClientId = clientId;
    }

    @Expose
    @SerializedName("spotify_client_id")
    public String spotifyClientId;
}
