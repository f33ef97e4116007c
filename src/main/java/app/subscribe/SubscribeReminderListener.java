/*
 * Handles the two answers of the fan-subscription reminder on SubscribeActivity, tracking each
 * under FanSubReminderItemTap with the current channel. The logged-in branch records "subscribe"
 * and starts the purchase, and the logged-out branch records "later" and closes the screen.
 */
package app.subscribe;

import android.app.Activity;

import app.account.login.LoginStateListener;

import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

public class SubscribeReminderListener implements LoginStateListener {

    public final SubscribeActivity activity;

    public SubscribeReminderListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn() {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("subscribe");
        event.withParam("Channel", Analytics.channel);
        amplitude.track("FanSubReminderItemTap", event);
        SubscribeActivity.startPurchaseOf(activity);
    }

    @Override
    public void onLoggedOut() {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("later");
        event.withParam("Channel", Analytics.channel);
        amplitude.track("FanSubReminderItemTap", event);
        // Only the later branch sets a result; RESULT_OK must be set before finish to reach the
        // launching activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
