/*
 * Boost-flow callback for a CommentReplyAdapter row. On success it copies the record's star count
 * to the activity, marks boostChanged, records the row as the open option row, rebinds, reopens
 * the superstar option on the same views, scrolls there and hides progress. onEvent shows progress
 * when the request starts and hides it on failure or cancel.
 */
package app.comment.adapter;

import android.view.View;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import model.feed.SuperStarBean;

public class ReplyBoostStarListener implements LoadMoreCallback {

    public final CommentReplyAdapter owner;

    public final SuperStarBean boostData;
    public final int position;
    public final View optionLayout;
    public final View commentLayout;

    public ReplyBoostStarListener(CommentReplyAdapter owner, SuperStarBean boostData, int position,
                                  View optionLayout, View commentLayout) {

        this.owner = owner;
        this.boostData = boostData;
        this.position = position;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
    }

    @Override
    public void onPageChanged(int currentPage) {

        // The activity is fetched through CommentReplyAdapter.getActivity on each call.
        CommentReplyAdapter.getActivity(owner).setBoostCount(boostData.starCount);
        CommentReplyAdapter.getActivity(owner).boostChanged = true;

        // Set before notifyDataSetChanged so the rebind already sees the new open row.
        owner.lastOptionPosition = position;
        owner.notifyDataSetChanged();
        CommentReplyAdapter.openSuperStarOptionFor(owner, optionLayout, commentLayout, boostData, position);
        CommentReplyAdapter.getActivity(owner).scrollToPosition(position);

        CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> params) {

        // onCallApiStart shows progress. onFail and onCancel hide it, and onFail also rebinds on
        // "isNoCredit". Other events do nothing.
        switch (event) {
            // Returns directly so the shared hide call at the end is skipped.
            case onCallApiStart:
                CommentReplyAdapter.getActivity(owner).showProgressDialog(true);
                return;
            case onFail:
                if (params != null && params.containsKey("isNoCredit")) {
                    owner.notifyDataSetChanged();
                }
                break;
            case onCancel:
                break;
            // Any other event returns without touching progress.
            default:
                return;
        }
        // Reached only by onFail and onCancel through their break.
        CommentReplyAdapter.getActivity(owner).showProgressDialog(false);
    }
}
