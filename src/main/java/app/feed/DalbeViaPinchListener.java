/*
 * Logs the start and end of a zoom on a post's view, and on each zoom start sends a "FanPostPinch"
 * analytics event built from the post. The swipe-refresh hooks are empty, so zooming leaves swipe
 * refresh as it is.
 */
package app.feed;

import android.view.View;

import app.session.EventBuilder;
import app.tracking.Analytics;

import com.widget.zoom.ZoomListener;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class DalbeViaPinchListener implements ZoomListener {
    public final DalbeViaBean dalbeViaPost;

    public DalbeViaPinchListener(DalbeViaSingleActivity activity, DalbeViaBean dalbeViaPost) {
        this.dalbeViaPost = dalbeViaPost;
    }

    @Override
    public void disableSwipeRefresh() {

    }

    @Override
    public void onViewEnded(View view) {
        Logger.FOREST.debug("View ended zooming", new Object[0]);
    }

    @Override
    public void enableSwipeRefresh() {

    }

    @Override
    public void onViewStarted(View view) {
        Logger.FOREST.debug("View started zooming", new Object[0]);

        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();

        // The event carries only the post's feed-item data. It goes through the application-wide
        // analytics instance, so SysApplication.instance must be set before any zoom starts.
        builder.withFeedItem(dalbeViaPost);
        amplitude.logEvent("FanPostPinch", builder);
    }
}
