/*
 * Links boost events for one feed post to the application's broadcast notification switch. A menu
 * tap or an API start enables broadcasts, while failures, cancels and the confirm and no-credit
 * dialogs disable them. A failure caused by missing credit also reopens the adapter's boost option
 * popup for the same holder and post. When the boost completes, onPageChanged rebinds the post and
 * shows a short completion toast.
 */
package app.comment.adapter;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import model.feed.FeedPostBean;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

import app.session.AppHelper;

/**
 * Boost callback for one feed post.
 */
public class FeedBoostListener implements LoadMoreCallback {
    public final NotzzListAdapter adapter;
    public final NotzzListViewHolder holder;
    public final FeedPostBean post;

    public FeedBoostListener(
            final NotzzListAdapter adapter,
            final NotzzListViewHolder holder,
            final FeedPostBean post
    ) {
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onEvent(@NonNull final UiEvent event, @Nullable final HashMap<String, Object> params) {
        // Every branch except default sets the broadcast switch. Only onClick also logs an
        // analytics event with the given params.
        switch (event) {
            case onClick: // menu item tap
                SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemTap", params);
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case onCallApiStart:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case onFail:
                // Only the key's presence counts, not its value. onFail then falls through to
                // disable broadcasts, like onShowConfirmDialog to onCancel.
                if (params != null && params.containsKey("isNoCredit")) {
                    //没有credit,打开平台Boost弹窗,
                    adapter.showBoostPopup(holder, post);
                }
                // falls through
            case onShowConfirmDialog:
            case onShowNoCreditDialog:
            case onCancel:
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(final int index) {
        // With fromMenu false, onBoostClicked skips the explain popup: it rebinds the starboard,
        // opens the boost option popup directly and turns broadcasts off.
        adapter.onBoostClicked(holder, post,false);
        int resId = R.string.boost_completed;
        // The toast is built from the application instance, not the holder's activity.
        AppHelper.makeToastFromResource(SysApplication.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
