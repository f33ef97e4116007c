/*
 * Both callbacks write the "gojek" value into the caller's EventBuilder itself rather than into a
 * copy, so that property stays on the builder after tracking. The event name is fixed per instance
 * and is shared by both outcomes.
 */
package app.subscribe;

import android.content.Intent;
import android.net.Uri;

import app.account.login.CancelableListener;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

/**
 * Tracks the choice made on the GoJek install prompt and opens the GoDeals link on confirm.
 */
public final class GoJekInstallListener implements CancelableListener {

    public final SubscribeGoDealsActivity activity;
    public final String eventName;
    public final EventBuilder properties;

    public GoJekInstallListener(SubscribeGoDealsActivity activity, String eventName, EventBuilder properties) {
        this.activity = activity;
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public void onSignedIn() {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        // With a null property set, track is still called, only without the "gojek" value.
        if (properties != null) {
            properties.withParam("gojek", "installgojek");
        }
        // Tracking comes before startActivity, so the choice is recorded even if the view intent
        // finds no handler and throws ActivityNotFoundException.
        amplitude.track(eventName, properties);
        // open the configured GoDeals link
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(AppHelper.appConfig.getSubscriptionGoDeals().getVoucherLink())));
    }

    @Override
    public void onCancel() {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        if (properties != null) {
            properties.withParam("gojek", "cancel");
        }
        amplitude.track(eventName, properties);
    }

}
