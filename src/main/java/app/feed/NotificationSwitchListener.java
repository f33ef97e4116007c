/*
 * Applies the global notification switch. A change updates the static flag on SysApplication and
 * saves it in the default shared preferences. It then logs a SettingSwitch event with the new
 * status, copies the value to the user profile and flushes analytics. The single instance keeps no
 * state of its own, so one listener can serve any switch.
 */
package app.feed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Shared instance; every value it needs comes from the callback arguments or static
     * application state.
     */
    public static final NotificationSwitchListener instance = new NotificationSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.FOREST.debug("notification - isChecked = " + isChecked, new Object[0]);
        SysApplication.switchAllNotification = isChecked;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                SysApplication.instance);
        // apply() saves the preference in the background without blocking the UI thread.
        preferences.edit()
                .putBoolean("switch_all_notification", SysApplication.switchAllNotification)
                .apply();

        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder eventBuilder = new EventBuilder();
        // The status is sent as the string "True" or "False", not as a boolean.
        eventBuilder.withParam("Status", SysApplication.switchAllNotification ? "True" : "False");
        amplitude.trackEvent("SettingSwitch", eventBuilder);

        UserProfile userProfile = UserProfile.getInstance();
        userProfile.notificationEnabled = SysApplication.switchAllNotification;
        // Sent after the profile is updated, so the flush can include the new notification value.
        SysApplication.instance.getAmplitude().send();
    }

}
