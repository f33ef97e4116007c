/*
 * Handles events from one of the boost listeners that CommentReplyAdapter.showBoostMenu binds: the
 * one passed alongside the top-one star count, and only when that count is positive. onEvent maps
 * taps, cancels and failures to showing or hiding the reply screen's progress dialog.
 * onPageChanged handles a completed boost by redrawing the list, flagging the activity, toasting
 * and closing the dialog. The adapter is its only state, and it reaches the activity and comment
 * through it.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

import android.widget.Toast;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

public class CommentBoostMenuListener implements LoadMoreCallback {
    public final CommentReplyAdapter adapter;

    public CommentBoostMenuListener(CommentReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> map) {
        // onClick tracks the tap and shows the dialog, onCancel and onFail hide it, and every
        // other event is ignored.
        if (type != UiEvent.onClick) {
            if (type != UiEvent.onCancel) {
                if (type != UiEvent.onFail) {
                    return;
                }
                // Only onFail carrying "isNoCredit" redraws the list before the dialog is
                // hidden.
                if (map != null && map.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.activity.showProgressDialog(false);
        } else {
            // Only an EventBuilder map is tracked, because the comment id must be added to it
            // first; a plain map or null skips tracking but still shows the dialog.
            if (map instanceof EventBuilder) {
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder builder = (EventBuilder) map;
                builder.withCommentId(adapter.comment.getCommentId());
                amplitude.track("ReplyPortraitBoostMenuItemTap", builder);
            }
            adapter.activity.showProgressDialog(true);
        }
    }

    @Override
    public void onPageChanged(int index) {
        adapter.notifyDataSetChanged();
        // Records on the activity that a boost happened; the flag is set here before the toast and
        // dialog close.
        adapter.activity.boostChanged = true;
        AppHelper.makeToastFromResource(adapter.activity, (R.string.boost_completed), Toast.LENGTH_SHORT).show();
        // The dialog opened by the onClick branch is closed last, after the list refresh and the
        // toast.
        adapter.activity.showProgressDialog(false);
    }
}
