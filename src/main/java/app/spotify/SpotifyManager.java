/*
 * Holds one shared Spotify session: it opens the token login activity, turns the authentication
 * result into a player by creating one or logging the existing one in, stores the token once the
 * player reports login, and passes playback and error events to a single PlaybackListener as
 * integer codes. The activity, clientId and handler fields are read by authenticate,
 * handleAuthResponse, onLoggedIn and track-change handling without null checks, and this class
 * never assigns them, so they must be set first. isPlaying follows play and pause events as well
 * as local pause calls. Track changes schedule TrackPlayReporter on the handler, and release
 * cancels that pending report.
 */
package app.spotify;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Error;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import i.a.a.f.t.spotify.SpotifyReminderDialog;
import app.log.Logger;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;

public class SpotifyManager implements ConnectionStateCallback, Player.NotificationCallback, Player.OperationCallback {
    /**
     * Sent as the redirect URI in every authentication request that authenticate builds.
     */
    public static String REDIRECT_URI = "spotifyiossdkexample://";
    public static SpotifyManager instance = null;
    public String clientId;
    public String accessToken;
    public Activity activity;
    public PlaybackListener callback;
    public boolean isPlaying;
    public LoginMode loginMode;
    public Handler handler;
    public SpotifyPlayer player;
    public String trackName = "";
    /**
     * Play counters that TrackPlayReporter increments before each event: trackPlayCount for plays
     * reported in the foreground, backgroundCount for the rest.
     */
    public int trackPlayCount;
    public int backgroundCount;
    public int previewCount;
    /**
     * A single shared runnable, so removeCallbacks can cancel a report that is still pending.
     */
    public Runnable trackReporter = new TrackPlayReporter(this);

    /**
     * Creates the shared manager on the first call and returns that same object afterwards, unless
     * the public instance field is reassigned.
     */
    public static SpotifyManager getInstance() {
        if (instance == null) {
            instance = new SpotifyManager();
        }
        return instance;
    }

    public static SpotifyManager get() {
        return getInstance();
    }

    public boolean isSpotifyInstalled() {
        boolean isPackageInstalled = SysApplication.instance.isPackageInstalled("com.spotify.music");
        Logger.FOREST.debug("spotifyAppInstalled: " + isPackageInstalled, new Object[0]);
        return isPackageInstalled;
    }

    /**
     * Opens Spotify's login activity with request code 103, asking for a TOKEN response with the
     * private-profile, playlist and streaming scopes. The outcome is read with handleAuthResponse.
     * The mode is kept so that onLoggedIn can label the stored token as coming from the app or
     * from the web.
     */
    public void authenticate(LoginMode loginMode) {
        Logger.FOREST.debug("doAuth", new Object[0]);
        this.loginMode = loginMode;
        AuthenticationClient.openLoginActivity(this.activity, 103, new AuthenticationRequest.Builder(this.clientId, AuthenticationResponse.Type.TOKEN, REDIRECT_URI).setScopes(new String[]{"user-read-private", "playlist-read", "playlist-read-private", "streaming"}).build());
    }

    public boolean isPlayerLoggedIn() {
        SpotifyPlayer spotifyPlayer = this.player;
        return spotifyPlayer != null && spotifyPlayer.isLoggedIn();
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    /**
     * Clears isPlaying at once, even with no player, instead of waiting for the pause event.
     */
    public void pause() {
        SpotifyPlayer spotifyPlayer = this.player;
        if (spotifyPlayer != null) {
            spotifyPlayer.pause(this);
        }
        this.isPlaying = false;
    }

    /**
     * For a TOKEN result, the first call builds the player with Spotify.getPlayer and a
     * PlayerInitObserver, and later calls only log the existing player in with the new token.
     * Success arrives later through onLoggedIn. Any other type sends code 2 to the listener; for
     * example, an EMPTY response logs its name and then reports 2.
     */
    public void handleAuthResponse(int resultCode, Intent intent) {
        AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, intent);
        StringBuilder message = new StringBuilder();
        message.append("Spotify response type: ");
        message.append(response.getType());
        Logger.FOREST.debug(message.toString(), new Object[0]);
        AuthenticationResponse.Type responseType = response.getType();
        if (responseType == AuthenticationResponse.Type.TOKEN) {
            this.accessToken = response.getAccessToken();
            if (this.player == null) {
                this.player = Spotify.getPlayer(new Config(this.activity, this.accessToken, this.clientId, Config.DeviceType.UNKNOWN), this, new PlayerInitObserver(this));
            } else {
                this.player.login(response.getAccessToken());
            }
        } else if (responseType != AuthenticationResponse.Type.ERROR) {
            AuthenticationResponse.Type type = response.getType();
            // The type may be null here, so the log falls back to the word unspecified.
            Logger.FOREST.debug("response error2 - typeError: " + (type != null ? type.name() : "unspecified"), new Object[0]);
            if (this.callback != null) {
                this.callback.onPlaybackEvent(2);
            }
        } else {
            Logger.FOREST.debug("response error1: " + response.getError(), new Object[0]);
            if (this.callback != null) {
                this.callback.onPlaybackEvent(2);
            }
        }
    }

    @Override
    public void onLoggedIn() {
        Logger.FOREST.debug("Login in", new Object[0]);
        // The token is saved only after the player confirms login, so isPremium turns true only
        // for tokens the player accepted. commit writes synchronously.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        edit.putString("spotifyAccessToken", this.accessToken);
        edit.putString("spotifyAccessTokenMode", this.loginMode == LoginMode.MODE_FROM_APP ? "From_App" : "From_Web");
        edit.commit();
        if (this.callback != null) {
            this.callback.onPlaybackEvent(1);
        }
    }

    /** A Spotify player login is stored; the player SDK logs in premium accounts only. */
    public boolean isPremium() {
        // Reads the application context's default preferences, so it does not depend on activity.
        // A missing key reads as an empty string and gives false.
        return !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext())
                .getString("spotifyAccessToken", ""));
    }

    @Override
    public void onLoggedOut() {
        Logger.FOREST.debug("Login out", new Object[0]);
    }

    @Override
    public void onLoginFailed(Error error) {
        Logger.FOREST.debug("Login failed - error: " + error, new Object[0]);
        if (this.callback != null) {
            this.callback.onPlaybackEvent(2);
        }
    }

    @Override
    public void onTemporaryError() {
        Logger.FOREST.debug("Temporary error occurred", new Object[0]);
    }

    @Override
    public void onConnectionMessage(String message) {
        Logger.FOREST.debug("Received connection message: " + message, new Object[0]);
    }

    @Override
    public void onPlaybackEvent(PlayerEvent playerEvent) {
        StringBuilder message = new StringBuilder("Playback event received: ");
        message.append(playerEvent.name());
        Logger.FOREST.debug(message.toString(), new Object[0]);
        // Play sets isPlaying and calls onInitialized(true), pause clears the flag, a track change
        // restarts the report delay, and track delivered sends code 3. Every other event is only
        // logged.
        if (playerEvent == PlayerEvent.kSpPlaybackNotifyPlay) {
            this.isPlaying = true;
            if (this.callback != null) {
                this.callback.onInitialized(true);
            }
        } else if (playerEvent == PlayerEvent.kSpPlaybackNotifyPause) {
            this.isPlaying = false;
        } else if (playerEvent == PlayerEvent.kSpPlaybackNotifyTrackChanged) {
            // reports the played track after 5 seconds
            SpotifyManager manager = getInstance();
            // The pending report is removed before a new one is posted, so skipping to another
            // track within 5 seconds cancels the earlier track's report. Only a track still
            // current after 5 seconds is counted.
            manager.handler.removeCallbacks(manager.trackReporter);
            manager.handler.postDelayed(manager.trackReporter, 5000);
        } else if (playerEvent == PlayerEvent.kSpPlaybackNotifyTrackDelivered && this.callback != null) {
            this.callback.onPlaybackEvent(3);
        }
    }

    @Override
    public void onPlaybackError(Error error) {
        StringBuilder message = new StringBuilder("Playback error received: ");
        message.append(error.name());
        Logger.FOREST.debug(message.toString(), new Object[0]);
        if (this.callback != null) {
            this.callback.onPlaybackEvent(4);
        }
    }

    @Override
    public void onSuccess() {
        Logger.FOREST.debug("OK!", new Object[0]);
    }

    @Override
    public void onError(Error error) {
        Logger.FOREST.info("ERROR: %s", error);
        // A failed operation with kSpErrorNotActiveDevice is only logged; every other error
        // reaches the listener as code 2.
        if (error != Error.kSpErrorNotActiveDevice && this.callback != null) {
            this.callback.onPlaybackEvent(2);
        }
    }

    public void release() {
        try {
            // Pauses, detaches and drops only a player that is present and not shut down.
            // Afterwards the pending track report is removed and Spotify.destroyPlayer is called.
            // Any exception, such as one from a null handler, is logged instead of thrown.
            if (!(this.player == null || this.player.isShutdown())) {
                this.player.pause(this);
                this.player.removeConnectionStateCallback(this);
                this.player.removeNotificationCallback(this);
                this.player = null;
            }
            this.handler.removeCallbacks(this.trackReporter);
            Spotify.destroyPlayer(this);
        } catch (Exception e) {
            Logger.FOREST.logError(e, "release - ex: ", new Object[0]);
        }
    }

    public void reportPreviewShown() {
        StringBuilder message = new StringBuilder("previewCount = ");
        message.append(this.previewCount);
        int source = 0;
        Logger.FOREST.warn(message.toString(), new Object[0]);
        // Acts only when previewCount is 3, 7 or 23, which map to sources 1, 2 and 3. For example,
        // at 7 it tracks SpotifyBoxShown with source 2 and shows the reminder dialog, unless
        // SpotifyReminderDialog.noPremium is set. The count is only read here, never changed.
        if (this.previewCount == 3 || this.previewCount == 7 || this.previewCount == 23) {
            if (this.previewCount == 3) {
                source = 1;
            } else if (this.previewCount == 7) {
                source = 2;
            } else if (this.previewCount == 23) {
                source = 3;
            }
            if (!SpotifyReminderDialog.noPremium) {
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withSource(String.valueOf(source));
                amplitude.track("SpotifyBoxShown", eventBuilder);
                SpotifyReminderDialog.show(SysApplication.instance.getCurrentActivity());
            }
        }
    }

    /**
     * Static accessors that PlayerInitObserver and TrackPlayReporter use to reach the manager's
     * fields.
     */
    public static SpotifyPlayer getPlayer(SpotifyManager spotifyManager) {
        return spotifyManager.player;
    }

    public static int getTrackPlayCount(SpotifyManager spotifyManager) {
        return spotifyManager.trackPlayCount;
    }

    /**
     * Returns the count from before the increment, like postfix ++: from 4 it stores 5 and returns
     * 4.
     */
    public static int incrementTrackPlayCount(SpotifyManager spotifyManager) {
        int previousCount = spotifyManager.trackPlayCount;
        spotifyManager.trackPlayCount = previousCount + 1;
        return previousCount;
    }

    public static String getTrackName(SpotifyManager spotifyManager) {
        return spotifyManager.trackName;
    }

    public static int getBackgroundCount(SpotifyManager spotifyManager) {
        return spotifyManager.backgroundCount;
    }

    public static int incrementBackgroundCount(SpotifyManager spotifyManager) {
        int previousCount = spotifyManager.backgroundCount;
        spotifyManager.backgroundCount = previousCount + 1;
        return previousCount;
    }

    /**
     * Event codes sent by the manager: 1 after login is stored, 2 on an authentication, login or
     * operation failure, 3 when a track is delivered, and 4 on a playback error.
     * onInitialized(true) fires on every play event.
     */
    public interface PlaybackListener {
        void onPlaybackEvent(int event);

        void onInitialized(boolean success);
    }

    /**
     * Only chooses the From_App or From_Web label that onLoggedIn saves with the token.
     */
    public enum LoginMode {
        MODE_FROM_APP,
        MODE_FROM_WEB
    }
}
