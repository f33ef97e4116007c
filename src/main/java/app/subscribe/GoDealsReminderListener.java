/*
 * Handles the two answers of the GoDeals reminder. The logged-in branch builds a "subscribe" event
 * tagged with the current channel and hands it to SubscribeGoDealsActivity.openGoDealsOf under the
 * reminder event name. The logged-out branch tracks a "later" event itself and closes the
 * activity.
 */
package app.subscribe;

import app.account.login.LoginStateListener;

import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

public final class GoDealsReminderListener implements LoginStateListener {

    public final SubscribeGoDealsActivity activity;

    public GoDealsReminderListener(SubscribeGoDealsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn() {
        EventBuilder event = new EventBuilder();
        event.withAction("subscribe");
        event.withParam("Channel", Analytics.channel);
        SubscribeGoDealsActivity.openGoDealsOf(
                activity,
                "GoDealsFanSubReminderItemTap",
                event
        );
    }

    @Override
    public void onLoggedOut() {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withAction("later");
        event.withParam("Channel", Analytics.channel);
        amplitude.track("GoDealsFanSubReminderItemTap", event);
        // Setting RESULT_OK before finish makes it the result the launching activity receives for
        // this screen.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }

}
