/*
 * Handles boost menu events for one post in the feed list by turning SysApplication's broadcast
 * notifications on or off, and reports a completed boost. onEvent maps each event type to
 * analytics tracking and enable or disable calls. On a no-credit failure it asks the owning
 * adapter to show its boost popup for this holder and post. onPageChanged tells the adapter the
 * boost went through and shows a toast naming the amount added. All three fields are fixed at
 * construction, so one listener serves one holder and post.
 */
package app.comment.adapter;

import android.app.Application;
import android.widget.Toast;

import model.feed.FeedPostBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

import app.session.AppHelper;

public class FeedPostBoostListener implements LoadMoreCallback {
    public final NotzzListViewHolder holder;
    public final NotzzListAdapter owner;
    public final FeedPostBean feedPost;

    public FeedPostBoostListener(NotzzListAdapter owner, NotzzListViewHolder holder,
                                 FeedPostBean feedPost) {
        this.owner = owner;
        this.holder = holder;
        this.feedPost = feedPost;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> map) {
        // onClickNoCreditDialogYesButton and unlisted events do nothing, and onReleaseLongPress
        // only tracks a press. onClick tracks a tap and then, like onCallApiStart, re-enables
        // broadcast notifications. onShowConfirmDialog, onShowNoCreditDialog, onCancel and onFail
        // disable them.
        if (type != UiEvent.onClickNoCreditDialogYesButton) {
            switch (type) {
                case onReleaseLongPress:
                    SysApplication.instance.getAmplitude().track("FeedPostBoostMenuItemPress", map);
                    return;
                case onClick:
                    SysApplication.instance.getAmplitude().track("FeedPostBoostMenuItemTap", map);
                    break;
                case onFail:
                    // onFail shows the boost popup only when the map carries "isNoCredit". It
                    // then disables notifications like onShowConfirmDialog, onShowNoCreditDialog
                    // and onCancel.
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
            // Only onClick and onCallApiStart reach this line; every other case returns first.
            SysApplication.instance.broadcastNotifyEnabled(true);
        }
    }

    @Override
    public void onPageChanged(int index) {
        // The adapter is updated before the toast in both branches.
        owner.onBoostClicked(holder, feedPost, false);
        // index 1 uses the single-add string; any other value is formatted into
        // boost_completed_add_N with the currency name. Example: index 3 fills in "3" and the
        // superstar currency text.
        if (index == 1) {
            AppHelper.makeToastFromResource(SysApplication.instance, R.string.boost_completed_add_one,
                    0).show();
        } else {
            Application app = SysApplication.instance;
            String adder = String.valueOf(index);
            String superStar = SysApplication.instance.getString(R.string.CurrencySuperstar);
            String content = String.format(app.getString(R.string.boost_completed_add_N),
                    adder, superStar);
            AppHelper.makeCustomToast(app, content, Toast.LENGTH_SHORT).show();
        }
    }
}
