package app.comment.adapter;

import model.feed.FeedPostBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

import android.widget.Toast;
import app.session.AppHelper;

/**
 * Same event handling as FeedPostBoostListener except onReleaseLongPress, which is not tracked here. Its
 * completion toast is fixed.
 */
public class FeedPostBoostFirstListener implements LoadMoreCallback {
    public final NotzzListAdapter owner;
    public final NotzzListViewHolder holder;
    public final FeedPostBean feedPost;

    public FeedPostBoostFirstListener(NotzzListAdapter owner, NotzzListViewHolder holder, FeedPostBean feedPost) {
        this.owner = owner;
        this.holder = holder;
        this.feedPost = feedPost;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> map) {
        // onClickNoCreditDialogYesButton and unlisted events do nothing. onClick tracks the tap,
        // and then onClick and onCallApiStart re-enable broadcast notifications.
        // onShowConfirmDialog, onShowNoCreditDialog and onCancel disable them, and onFail does too
        // after showing the popup when "isNoCredit" is present.
        if (type != UiEvent.onClickNoCreditDialogYesButton) {
            switch (type) {
                case onClick:
                    SysApplication.instance.getAmplitude().track("FeedPostBoostMenuItemTap", map);
                    break;
                case onFail:
                    if (map != null && map.containsKey("isNoCredit")) {
                        owner.showBoostPopup(holder, feedPost);
                    }
                    // falls through
                case onShowConfirmDialog:
                case onShowNoCreditDialog:
                case onCancel:
                    SysApplication.instance.broadcastNotifyEnabled(false);
                    return;
                case onCallApiStart:
                    break;
                default:
                    return;
            }
            SysApplication.instance.broadcastNotifyEnabled(true);
        }
    }

    @Override
    public void onPageChanged(int index) {
        // index is ignored. Every completion shows the same "to first" toast after the row update.
        owner.onBoostClicked(holder, feedPost, false);
        AppHelper.makeToastFromResource(SysApplication.instance, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
    }
}
