/*
 * Reacts to pinch zoom on one feed post. A zoom start logs a FeedPostPinch analytics event that
 * carries the post, and a zoom end only writes a debug line. The zoom widget's disable and enable
 * calls both go through setRefreshEnabled, which switches the owning fragment's swipe refresh
 * layout.
 */
package app.dalbevia.listener;

import android.view.View;

import com.widget.zoom.ZoomListener;

import app.log.Logger;
import app.session.EventBuilder;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import model.feed.FeedPostBean;

/**
 * Pinch zoom on a post in the artist feed: each zoom start is tracked with the post, and the
 * feed's pull to refresh is off while the zoom lasts.
 */
public class ShiningListener implements ZoomListener {
    public final NotzzListViewHolder holder;
    public final FeedPostBean post;

    public ShiningListener(NotzzListViewHolder holder, FeedPostBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onViewStarted(View view) {
        Logger.FOREST.debug("View started zooming", new Object[0]);
        // A new builder is made for each start, so every pinch logs its own event.
        EventBuilder builder = new EventBuilder();
        builder.withFeedPost(post);
        SysApplication.instance.getAmplitude().logEvent("FeedPostPinch", builder);
    }

    @Override
    public void onViewEnded(View view) {
        Logger.FOREST.debug("View ended zooming", new Object[0]);
    }

    @Override
    public void disableSwipeRefresh() {
        setRefreshEnabled(false);
    }

    @Override
    public void enableSwipeRefresh() {
        setRefreshEnabled(true);
    }

    public void setRefreshEnabled(boolean enabled) {
        // If the holder has no adapter, the adapter no fragment, or the fragment no refresh
        // layout, the call does nothing instead of throwing.
        if (holder.mAdapter != null && holder.mAdapter.fragment != null
                && holder.mAdapter.fragment.notzzSwipeRefreshLayout != null) {
            holder.mAdapter.fragment.notzzSwipeRefreshLayout.setEnabled(enabled);
        }
    }
}
