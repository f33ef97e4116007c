/*
 * Handles a Firebase instance-id token refresh. It reads the new token and logs the refresh with
 * the current user id, then records an analytics event holding the previously stored token and the
 * new one. It then saves the new token under FCM_LAST_TOKEN in default shared preferences and
 * passes it, with the user id, to StringUtils.syncPushToken.
 */
package mobi.quarador.music.standard.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.advertising.StringUtils;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        String refreshNotice = "FCM token refreshed, userId: " + SysApplication.userId;

        Object[] logArgs = new Object[0];
        Logger.FOREST.debug(refreshNotice, logArgs);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Returns an empty string when no token has been stored, so the first refresh reports ""
        // as the original.
        String lastFcmToken = sharedPref.getString("FCM_LAST_TOKEN", "");

        final String FCM_DNT = "SystemPushTokenRefresh";
        final String PARAM_ORIGINAL = "original";
        final String PARAM_NEW = "new";

        Analytics analytics = SysApplication.instance.getAmplitude();

        EventBuilder builder = new EventBuilder();
        builder.withParam(PARAM_ORIGINAL, lastFcmToken);
        builder.withParam(PARAM_NEW, fcmToken);

        // The event is logged before the preference is overwritten, so "original" still holds the
        // previous token.
        analytics.logEvent(FCM_DNT, builder, true);

        sharedPref.edit().putString("FCM_LAST_TOKEN", fcmToken).apply();

        StringUtils.syncPushToken(SysApplication.userId, fcmToken);
    }

}
