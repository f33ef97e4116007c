package app.dalbevia.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.joda.time.DateTime;

import app.account.login.BoostUtils;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/**
 * The first row of a comment or reply list: the post (or comment) being answered, with its
 * author's avatar and badge, its text, an optional sticker, when it was written, and a "more"
 * label shown while older items are still to be loaded.
 */
public class CommentHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView portraitView;
    public final ImageView badgeView;
    public final TextView messageTextView;
    public final ImageView torbetroView;
    public final TextView timeTextView;
    public final View moreView;
    public final DisplayImageOptions portraitOptions = SysApplication.instance.getAvatarOptions();

    public CommentHeaderViewHolder(View itemView) {
        super(itemView);
        portraitView = itemView.findViewById(R.id.comment_header_avatar);
        badgeView = itemView.findViewById(R.id.comment_header_badge);
        messageTextView = itemView.findViewById(R.id.comment_header_message);
        torbetroView = itemView.findViewById(R.id.comment_header_sticker);
        timeTextView = itemView.findViewById(R.id.comment_header_time);
        moreView = itemView.findViewById(R.id.comment_header_more);
    }

    /** Clears what a recycled row may still show before it is bound again. */
    public void updateViews() {
        messageTextView.setText("");
        torbetroView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
    }

    public void setShowMore(boolean visible) {
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBadge(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.getInstance().displayImage(url, portraitView, portraitOptions);
    }

    public void setCreatedAt(DateTime createdAt) {
        setCreatedAt(createdAt == null ? null : createdAt.getMillis());
    }

    /** Shows how long ago the item was written; no time hides the label. */
    public void setCreatedAt(Long createdAtMillis) {
        if (createdAtMillis == null || createdAtMillis <= 0) {
            timeTextView.setVisibility(View.GONE);
            return;
        }
        timeTextView.setVisibility(View.VISIBLE);
        timeTextView.setText(BoostUtils.formatTimeAgo(System.currentTimeMillis(), createdAtMillis));
    }
}
