/*
 * Reacts to boost-flow events for the comment at a fixed adapter position. The start of an API
 * call shows loading, and a failure or cancel hides it. onPageChanged updates the activity's boost
 * count from the captured comment and hides loading. If the activity then has a current rank
 * entry, it shows the option bar for that entry and resets the dialog manager's post id.
 */
package app.comment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class FanCommentClickListener implements LoadMoreCallback {

    public final DalbeViaCommentAdapter adapter;
    public final SuperStarBean comment;
    /**
     * Stored so the holder can be looked up again when the flow completes.
     */
    public final int position;

    public FanCommentClickListener(DalbeViaCommentAdapter adapter, SuperStarBean comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> parameters) {
        // Events other than the three listed, onClick included, are ignored here.
        switch (event) {
            // onCallApiStart shows the loading indicator; onCancel hides it.
            case onCallApiStart:
                adapter.activity.showLoadingDialog(true);
                break;
            case onFail:
                // "isNoCredit" in the parameters forces a full rebind. There is no break, so this
                // falls through to case onCancel and hides loading too.
                if (parameters != null && parameters.containsKey("isNoCredit")) {
                    adapter.notifyDataSetChanged();
                }
            case onCancel:
                adapter.activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        // The count comes from the starCount of the comment captured at construction.
        adapter.activity.updateBoostCount(comment.starCount);
        adapter.activity.showLoadingDialog(false);
        SuperStarBean selected = adapter.activity.getCurrentRankInfo();
        if (selected != null) {
            // The holder is looked up again at completion. If the row is not an on-screen
            // DalbeViaCommentHolder, both layouts stay null and showSuperOptionBar receives nulls.
            RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
            View optionLayout = null;
            View commentLayout = null;
            if (holder instanceof DalbeViaCommentHolder) {
                DalbeViaCommentHolder commentHolder = (DalbeViaCommentHolder) holder;
                optionLayout = commentHolder.superStarOptionLayout;
                commentLayout = commentHolder.commentLayout;
            }
            adapter.showSuperOptionBar(optionLayout, commentLayout, selected);
            // Runs only when a current rank entry exists.
            SysApplication.instance.getDialogManager().resetPostId();
        }
    }

}
