/*
 * Relays paging UI events for one feed post to the app-wide notification flag and to the item's
 * adapter. Starting an API call turns broadcast notification on, and a cancel or a failure turns
 * it off. A failure whose variables contain the isNoCredit key also asks the adapter to show the
 * boost popup for this holder and post. A page change goes to the adapter's boost handler, with
 * the application's first-like-notice setting. Any other event is ignored.
 */
package app.dalbevia.listener;

import model.feed.FeedPostBean;
import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

public class NotzzActionListener implements LoadMoreCallback {
    public final NotzzListViewHolder holder;
    public final FeedPostBean callback;

    public NotzzActionListener(NotzzListViewHolder holder, FeedPostBean callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onEvent(UiEvent uiEvent, HashMap<String, Object> variables) {
        switch (uiEvent) {
            case onCancel:
                SysApplication.getInstance().broadcastNotifyEnabled(false);
                break;
            case onFail:
                if (variables != null && variables.containsKey("isNoCredit")) {
                    // The popup is requested only while the adapter holds an activity; otherwise
                    // the failure only disables notifications.
                    if (NotzzListViewHolder.getAdapter(holder).activity != null) {
                        NotzzListViewHolder.getAdapter(holder).showBoostPopup(holder, callback);
                    }
                }
                SysApplication.getInstance().broadcastNotifyEnabled(false);
                break;
            case onCallApiStart:
                SysApplication.getInstance().broadcastNotifyEnabled(true);
                break;
        }
    }

    @Override
    public void onPageChanged(int position) {
        NotzzListViewHolder.getAdapter(holder).onBoostClicked(holder, callback, SysApplication
                .getInstance().isFirstLikeNoticeEnabled());
    }
}
