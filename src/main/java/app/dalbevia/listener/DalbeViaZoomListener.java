/*
 * Reacts to pinch-zoom on a post. When a zoom starts, it logs a debug line and tracks a
 * FanPostPinch analytics event built from the stored post bean; when it ends, it only logs. The
 * swipe-refresh hooks are empty, and the holder argument is not kept.
 */
package app.dalbevia.listener;

import android.view.View;

import app.session.EventBuilder;

import com.widget.zoom.ZoomListener;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import app.log.Logger;

public class DalbeViaZoomListener implements ZoomListener {
    public final DalbeViaBean listener;

    public DalbeViaZoomListener(DalbeViaHolder holder, DalbeViaBean listener) {
        this.listener = listener;
    }

    @Override
    public void onViewEnded(View view) {
        Logger.FOREST.debug("View ended zooming", new Object[0]);
    }

    @Override
    public void onViewStarted(View view) {
        Logger.FOREST.debug("View started zooming", new Object[0]);
        EventBuilder eventBuilder = new EventBuilder();
        // The event's properties come from the post bean passed in at construction.
        eventBuilder.withFeedItem(listener);
        SysApplication.instance.getAmplitude().track("FanPostPinch", eventBuilder);
    }

    @Override
    public void disableSwipeRefresh() {

    }

    @Override
    public void enableSwipeRefresh() {

    }
}
