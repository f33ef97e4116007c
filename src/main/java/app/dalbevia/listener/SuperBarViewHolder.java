package app.dalbevia.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.comment.adapter.ReplyExpandable;
import quarador.android.a541.R;

/**
 * The bar under the top fans ("super stars") of a comment list: "more" shows a few more top fans
 * (ReplyExpandable.isExpanded, which answers whether still more can be shown) and "less" folds
 * them back (ReplyExpandable.toggle). It also keeps the comment box text and mention name the
 * screen had when the bar was bound.
 */
public class SuperBarViewHolder extends RecyclerView.ViewHolder {
    public final ReplyExpandable adapter;
    public final boolean enabled;
    public final View moreView;
    public final View lessView;
    public String savedText;
    public String savedName;

    public SuperBarViewHolder(ReplyExpandable adapter, View itemView) {
        this(adapter, itemView, true);
    }

    public SuperBarViewHolder(ReplyExpandable adapter, View itemView, boolean enabled) {
        super(itemView);
        this.adapter = adapter;
        this.enabled = enabled;
        moreView = itemView.findViewById(R.id.super_bar_more);
        lessView = itemView.findViewById(R.id.super_bar_less);
        if (moreView != null) {
            moreView.setEnabled(enabled);
            moreView.setOnClickListener(v -> setShowMore(this.adapter.isExpanded()));
        }
        if (lessView != null) {
            lessView.setEnabled(enabled);
            lessView.setOnClickListener(v -> this.adapter.toggle());
        }
    }

    public void setShowMore(boolean visible) {
        if (moreView != null) {
            moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowLess(boolean visible) {
        if (lessView != null) {
            lessView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSavedText(String savedText) {
        this.savedText = savedText;
    }

    public void setSavedName(String savedName) {
        this.savedName = savedName;
    }
}
