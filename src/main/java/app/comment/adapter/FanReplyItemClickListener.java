/*
 * Click listener that forwards all values captured at bind time, plus the clicked view, to
 * CommentAdapter.onPortraitClick. Every field is final, so a row bound to new data needs a new
 * listener.
 */
package app.comment.adapter;

import android.view.View;

import model.feed.SuperStarBean;

import io.swagger.client.feed.model.FeedComment;

public final class FanReplyItemClickListener implements View.OnClickListener {

    private final CommentAdapter adapter;
    private final FeedComment comment;
    private final boolean artistArticle;
    private final boolean superFan;
    private final boolean superStar;
    private final View optionLayout;
    private final View commentLayout;
    /**
     * Adapter position at the time the listener was built; it does not follow later inserts or
     * removals.
     */
    private final int position;
    private final SuperStarBean boostData;

    public FanReplyItemClickListener(CommentAdapter adapter, FeedComment comment,
                                     boolean artistArticle, boolean superFan, boolean superStar,
                                     View optionLayout, View commentLayout,
                                     int position, SuperStarBean boostData) {

        this.adapter = adapter;
        this.comment = comment;
        this.artistArticle = artistArticle;
        this.superFan = superFan;
        this.superStar = superStar;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
        this.position = position;
        this.boostData = boostData;
    }

    @Override
    public final void onClick(final View iconImageView) {

        // The clicked view is passed last, so the adapter gets the exact portrait that was tapped.
        adapter.onPortraitClick(comment, artistArticle, superFan, superStar,
                optionLayout, commentLayout, position, boostData, iconImageView);
    }
}
