/*
 * Handles events from the listener that CommentReplyAdapter.showBoostMenu passes with the boost
 * percent, only when that percent is positive. onEvent turns taps, cancels and failures into
 * showing or hiding the reply screen's progress dialog. onPageChanged finishes a boost with a list
 * redraw, an activity flag, a toast and a closed dialog. It keeps only the adapter and reaches the
 * activity and comment through it.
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

public class ReplyBoostMenuListener implements LoadMoreCallback {

    public final CommentReplyAdapter adapter;

    public ReplyBoostMenuListener(CommentReplyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(UiEvent type, HashMap<String, Object> map) {
        // onClick tracks and shows the progress dialog, onCancel and onFail hide it, and
        // everything else returns untouched.
        if (type != UiEvent.onClick) {
            if (type != UiEvent.onCancel) {
                if (type != UiEvent.onFail) {
                    return;
                }
                // The list is redrawn only for onFail with an "isNoCredit" key.
                if (map != null && map.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.activity.showProgressDialog(false);
        } else {
            // Tracking needs an EventBuilder so the comment id can be attached; other maps skip
            // tracking, but the dialog still opens.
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
        // Marks the activity that a boost took place, before the toast and the dialog close.
        adapter.activity.boostChanged = true;
        AppHelper.makeToastFromResource(adapter.activity, (R.string.boost_completed), Toast.LENGTH_SHORT).show();
        // Closes the dialog that the onClick branch opened.
        adapter.activity.showProgressDialog(false);
    }
}
