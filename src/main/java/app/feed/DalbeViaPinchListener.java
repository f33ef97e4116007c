package app.feed;

import android.view.View;

import app.session.EventProperties;
import app.session.analytics.EventTracker;

import d.a.a.e_2;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * Only b(View) records anything beyond a message. The activity argument is not kept; only the post
 * is.
 */
public class DalbeViaPinchListener implements e_2 {
    public final DalbeViaBean dalbeViaPost;

    public DalbeViaPinchListener(DalbeViaSingleActivity activity, DalbeViaBean dalbeViaPost) {
        this.dalbeViaPost = dalbeViaPost;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(View view) {
        Logger.FOREST.debug("View ended zooming", new Object[0]);
    }

    @Override
    public void b() {

    }

    @Override
    public void b(View view) {
        Logger.FOREST.debug("View started zooming", new Object[0]);

        // Each call sends one "FanPostPinch" event carrying this post's feed properties, so
        // repeated pinches log repeated events.
        EventTracker amplitude = SysApplication.instance.getAmplitude();
        EventProperties builder = new EventProperties();

        builder.withFeedItem(dalbeViaPost);
        amplitude.logEvent("FanPostPinch", builder);
    }
}
