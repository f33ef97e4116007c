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
 * Boost callback for one feed post. Branches key on UiEvent ordinals, so reordering or inserting
 * UiEvent constants changes which branch runs.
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
        switch (event.ordinal()) {
            case 3: // menu item tap
                SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemTap", params);
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case 7:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case 8:
                // Only the key's presence counts, not its value. Event 8 then falls through to
                // disable broadcasts, like events 4 to 6.
                if (params != null && params.containsKey("isNoCredit")) {
                    //没有credit,打开平台Boost弹窗,
                    adapter.showBoostPopup(holder, post);
                }
                // falls through
            case 4:
            case 5:
            case 6:
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(final int index) {
        adapter.onBoostClicked(holder, post,false);
        int resId = R.string.boost_completed;
        AppHelper.makeToastFromResource(SysApplication.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
