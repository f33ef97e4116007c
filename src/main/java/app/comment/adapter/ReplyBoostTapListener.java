/*
 * Receives the events of the boost button in CommentReplyAdapter's menu. Success shows a
 * completion toast, rebinds all rows, marks boostChanged on the activity and hides progress.
 * onEvent records separate analytics events for a long-press release and for a tap, shows progress
 * on a tap or when the request starts, and hides it on cancel or failure.
 */
package app.comment.adapter;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import android.widget.Toast;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class ReplyBoostTapListener implements LoadMoreCallback {

    public final CommentReplyAdapter owner;

    public ReplyBoostTapListener(CommentReplyAdapter owner) {

        this.owner = owner;
    }

    @Override
    public void onPageChanged(int currentPage) {
        // The toast comes first, then the rebind, so rows redraw with the new counts while the
        // toast shows.
        AppHelper.makeToastFromResource(CommentReplyAdapter.getActivity(owner), R.string.boost_completed, Toast.LENGTH_SHORT).show();

        owner.notifyDataSetChanged();
        CommentReplyAdapter.getActivity(owner).boostChanged = true;

        CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {

        // onReleaseLongPress only tracks the press.
        switch (event) {
            case onReleaseLongPress:
                if (params instanceof EventBuilder) {
                    final Analytics amplitude = SysApplication.instance.getAmplitude();
                    final EventBuilder eventBuilder = (EventBuilder) params;

                    // The analytics event is tagged with the id of the owner's parent comment, not
                    // of a reply.
                    eventBuilder.withCommentId(CommentReplyAdapter.getComment(owner).getCommentId());
                    amplitude.track("ReplyPortraitBoostMenuItemPress", eventBuilder);
                }
                return;
            case onClick:
                if (params instanceof EventBuilder) {
                    final Analytics amplitude = SysApplication.instance.getAmplitude();
                    final EventBuilder eventBuilder = (EventBuilder) params;

                    eventBuilder.withCommentId(CommentReplyAdapter.getComment(owner).getCommentId());
                    amplitude.track("ReplyPortraitBoostMenuItemTap", eventBuilder);
                }
                // fall through
            case onCallApiStart:
                // onClick falls through to here after tracking, so a tap also shows progress.
                CommentReplyAdapter.getActivity(owner).showProgressDialog(true);
                return;
            case onCancel:
                CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
                return;
            // A failure carrying the "isNoCredit" key rebinds every row before progress is hidden;
            // other failures only hide it.
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    owner.notifyDataSetChanged();
                }
                CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
                return;
            default:
        }
    }
}
