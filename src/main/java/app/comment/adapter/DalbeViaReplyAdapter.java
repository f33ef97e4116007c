/*
 * Shows one comment and its replies in a RecyclerView: position 0 is a header bound from the
 * comment, and every later position binds replies.get(position - 1). Tapping a reply's avatar
 * toggles an inline boost menu. The adapter keeps the open row in boostingPosition and the views
 * showing it in currentOptionLayout and currentCommentLayout, so opening a menu on another row
 * first hides the previous one. Boost and delete requests go out through BoostManager and the
 * forum client, and the listener and callback classes in this package call back into
 * onBoostSuccess, showBoostOption and removeReply. recyclerView is set only in
 * onAttachedToRecyclerView, so refreshBoostOptions needs the adapter attached first.
 */
package app.comment.adapter;

import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import app.dalbevia.listener.CommentHeaderViewHolder;
import app.log.Logger;
import app.session.AppHelper;
import util.text.StringUtil;

import api.callback.ApiManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a541.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import model.feed.SuperStarBean;

import java.util.List;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class DalbeViaReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public DalbeViaComment comment;
    public List<DalbeViaReply> replies;
    public DalbeViaReplyActivity activity;
    /**
     * Adapter position of the reply whose boost menu is open, or -1 for none. onBindViewHolder
     * reopens the menu only on this position, and removeReply clears it or shifts it down when a
     * row at or above it is removed.
     */
    public int boostingPosition = -1;

    /**
     * Used only for the header's image when the comment content is of type 4: cached on disk but
     * not in memory, decoded as RGB_565 with in-sample scaling.
     */
    public DisplayImageOptions imageOptions;
    /**
     * Null until onAttachedToRecyclerView runs; refreshBoostOptions dereferences it.
     */
    public RecyclerView recyclerView;
    public DalbeViaCommentHolder commentHolder;
    /**
     * Views whose boost menu showBoostOption last opened. Both start null and are replaced
     * together whenever a different row's views are shown.
     */
    public View currentOptionLayout;
    public View currentCommentLayout;

    /**
     * Stores the given list reference, not a copy, so removeReply's removals also change the
     * caller's list.
     */
    public DalbeViaReplyAdapter(DalbeViaReplyActivity activity, DalbeViaComment comment, List<DalbeViaReply> replies) {
        this.activity = activity;

        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }
        this.comment = comment;
        this.replies = replies;
    }

    /**
     * Only acts on a row that is currently laid out: findViewHolderForAdapterPosition returns null
     * for a row off screen, and the instanceof check then skips the boost. For a bound reply row
     * it looks up or creates the user's boost record and starts a first boost on that row's views.
     */
    public void refreshBoostOptions(int replyPosition, DalbeViaUser title) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(replyPosition);
        if (viewHolder instanceof DalbeViaCommentHolder) {
            DalbeViaCommentHolder holder = (DalbeViaCommentHolder) viewHolder;
            firstBoost(holder.superStarOptionLayout,
                    holder.commentLayout,
                    getBoostRecord(title),
                    replyPosition);
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per reply; a null or empty list still yields 1 so the header
        // shows. For example, 3 replies give 4 rows.
        if (replies != null && replies.size() > 0)
            return 1 + replies.size();
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a reply row; onCreateViewHolder must handle exactly
        // these two values.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DalbeViaCommentHolder) {
            DalbeViaCommentHolder commentHolder = (DalbeViaCommentHolder) holder;
            Logger.FOREST.trace(StringUtil.concat("onBindItemHolder(", position, ")"));
            // The header holds position 0, so adapter position 1 maps to replies.get(0).
            DalbeViaReply reply = replies.get(position - 1);
            final DalbeViaReplyActivity replyActivity = activity;

            // comment
            commentHolder.rankTextView.setVisibility(View.GONE);
            // Holders are recycled, so every reply bind hides the rank, superstar block, reply
            // button and more-replies text explicitly.
            commentHolder.superstarLayout.setVisibility(View.GONE);

            commentHolder.replyButton.setVisibility(View.GONE);
            commentHolder.replyMoreTextView.setVisibility(View.GONE);

            // Icon (Feed Layout)
            final DalbeViaUser replyUser = reply.getUser();
            // The profile id fetched here also decides the premium sub-icon and, below, whether
            // delete and block are offered.
            final long userId = replyUser.getMemberAppProfileId();
            String url = BoostUtils.resolveAvatarUrl(
                    replyUser.getIsArtist(), userId, replyUser.getUserIcon());

            ImageLoader.getInstance().displayImage(url, commentHolder.iconImageView, commentHolder.iconImageLoader);

            commentHolder.setSubIconVisible(BoostUtils.canAccessPremium(
                    replyUser.getIsSuperfan(), userId));

            // Name and Content
            String displayName = BoostUtils.resolveDisplayName(
                    replyUser.getIsArtist(), userId, replyUser.getDisplayName());

            // Passes the activity's edit text along with the resolved name, so binding the body
            // can act on the activity's input field.
            commentHolder.bindComment(userId, displayName,
                    replyActivity.getEditText(), reply);

            // Boost
            final View currentCommentLayout = commentHolder.commentLayout;
            final ImageView iconImageView = commentHolder.iconImageView;
            final DalbeViaUser replyUserForBoost = reply.getUser();

            // All boost, delete, block and row-click wiring below is skipped when the reply has no
            // user.
            if (replyUserForBoost != null) {
                final SuperStarBean superstarData = getBoostRecord(replyUserForBoost);
                final int currentPosition = position;
                final View currentOptionLayout = commentHolder.superStarOptionLayout;

                // Rebinding reopens the menu on the boostingPosition row and hides it everywhere
                // else, because a recycled holder could still be showing the menu from the row it
                // was bound to before.
                if (currentPosition == boostingPosition) {
                    showBoostOption(currentOptionLayout, currentCommentLayout, superstarData);
                } else {
                    BoostManager.getInstance().hideBoostViews(currentOptionLayout, currentCommentLayout);
                }

                // Avatar tap: an open menu closes and boostingPosition is cleared. Otherwise, for
                // a non-artist user with a positive superstar count, the menu opens, its position
                // is recorded and the list scrolls to it. For a non-artist user with zero stars
                // who is the signed-in user, a first boost is sent directly. Taps on artists, and
                // on other zero-star users, do nothing.
                iconImageView.setOnClickListener(v -> {
                    if (currentOptionLayout.getVisibility() == View.VISIBLE) {
                        boostingPosition = -1;
                        BoostManager.getInstance().hideBoostViews(currentOptionLayout, currentCommentLayout);

                    } else if (!replyUserForBoost.getIsArtist()) {
                        if (replyUserForBoost.getSuperstarCount() > 0) {
                            boostingPosition = currentPosition;
                            showBoostOption(currentOptionLayout, currentCommentLayout, superstarData);
                            activity.scrollToPosition(currentPosition);

                        } else if (replyUserForBoost.getMemberAppProfileId() == SysApplication.userId) {
                            firstBoost(currentOptionLayout, currentCommentLayout, superstarData, position);
                        }
                    }
                });

                // Delete and block are offered when the signed-in user wrote the reply or is an
                // artist user, and the reply id is positive; a reply id of 0 or less disables both
                // even for the author.
                final boolean artist = SysApplication.instance.isArtistUser();
                final boolean enableDelete = (SysApplication.userId ==
                        replyUserForBoost.getMemberAppProfileId() || (artist)) &&
                        reply.getReplyId() > 0;
                final View deleteLayout = commentHolder.deleteLayout;
                final View blockLayout = commentHolder.blockLayout;
                // The else branch clears both listeners so a recycled row does not keep the
                // handlers of the reply it showed before.
                if (enableDelete) {
                    deleteLayout.setOnClickListener((l) -> {
                        // The option menu is hidden before any request, including when the id
                        // check below fails and nothing is sent.
                        commentHolder.hideDeleteOptions();

                        final long postId = reply.getPostId();
                        final long commentId = reply.getCommentId();
                        final long replyId = reply.getReplyId();
                        // Deletion is requested only when post, comment and reply ids are all
                        // positive. replyChanged is set as soon as the request goes out, before
                        // any result arrives.
                        if (postId > 0 && commentId > 0 && replyId > 0) {
                            activity.replyChanged = true;
                            final ApiManager apiManager = ApiManager.getInstance();
                            // On success this callback calls removeReply for the same reply
                            // object, which drops the row and lowers the counts.
                            final FanReplyDeleteCallback callback = new FanReplyDeleteCallback(this, reply);
                            apiManager.getForumClient().deleteReply(postId, commentId, replyId, callback);
                        }
                    });
                    blockLayout.setOnClickListener(new ReplyBlockClickListener(this, reply, commentHolder));
                } else {
                    deleteLayout.setOnClickListener(null);
                    blockLayout.setOnClickListener(null);
                }
                currentCommentLayout.setOnClickListener(new DalbeViaCommentClickListener(commentHolder));
            }

        } else if (holder instanceof CommentHeaderViewHolder) {
            CommentHeaderViewHolder headerHolder = (CommentHeaderViewHolder) holder;
            DalbeViaCommentMeta meta = comment.getMeta();
            // "Show more" needs both more replies than the top replies carried in the meta and the
            // activity's static hasMoreData flag. For example, replyCount 10 with 3 top replies
            // and hasMoreData true shows it; with hasMoreData false it is hidden.
            headerHolder.setShowMore(meta.getReplyCount() > meta.getTopReplies().size() && DalbeViaReplyActivity.hasMoreData);
            headerHolder.setCreatedAt(comment.getCreateTime());

            DalbeViaUser userComment = comment.getUser();
            String name = BoostUtils.resolveDisplayName(
                    userComment.getIsArtist(), userComment.getMemberAppProfileId(), userComment.getDisplayName());

            headerHolder.setAvatarUrl(BoostUtils.resolveAvatarUrl(
                    userComment.getIsArtist(), userComment.getMemberAppProfileId(), userComment.getUserIcon()));

            headerHolder.setBadge(
                    BoostUtils.canAccessPremium(userComment.getIsSuperfan(), userComment.getMemberAppProfileId()));

            TextView textView = headerHolder.messageTextView;
            ImageView iconView = headerHolder.torbetroView;

            // When the comment's author is in the player manager's hidden fan ids, the image is
            // hidden and only the name plus a fixed marker string is shown, and the content is
            // never read.
            if (SysApplication.instance.getPlayerManager().getHiddenFanIds()
                    .contains(userComment.getMemberAppProfileId())) {
                iconView.setVisibility(View.GONE);
                textView.setText(BoostUtils.buildStyledMessage(name, "\ud83d\udeab"));
            } else {
                DalbeViaContent content = comment.getContent();
                // Content type 4 shows an image resolved from the content metadata and a message
                // of the name alone; every other type hides the image and shows the article text.
                if (content.getType() == 4) {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            BoostUtils.resolveTorbetroPath(BoostUtils.getDalbeViaImageUrl(content.getMetadata())),
                            iconView,
                            imageOptions);
                    textView.setText(BoostUtils.buildStyledMessage(name, ""));
                } else {
                    iconView.setVisibility(View.GONE);
                    // The message is built with the activity's edit text, and LinkMovementMethod
                    // is set so links in that text respond to taps.
                    textView.setText(InputHelper.getInstance().buildMessage(name, content.getArticle(), activity.getEditText()));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than 0 or 1 throws, which only happens if getItemViewType and this
        // method disagree.
        if (viewType == 1) {
            holder = new DalbeViaCommentHolder(this,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false));
        } else if (viewType == 0) {
            CommentHeaderViewHolder headerHolder = new CommentHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false));
            holder = headerHolder;
        } else {
            throw new RuntimeException(StringUtil.concat("there is no type that matches the type ", viewType,
                    " + make sure your using types correctly"));
        }
        return holder;
    }

    public static void removeReply(DalbeViaReplyAdapter adapter, DalbeViaReply reply) {
        // The +1 accounts for the header row. A reply not in the list gives indexOf -1, so
        // position 0 and the method does nothing.
        int position = adapter.replies.indexOf(reply) + 1;
        if (position > 0) {
            adapter.replies.remove(reply);
            // After the removal, every row from position to the end is marked changed so it
            // rebinds; listeners capture their position at bind time and would otherwise point one
            // row too far. Example: 5 replies (6 rows), removing replies.get(1) gives position 2,
            // then 5 rows remain and rows 2 to 4 are refreshed.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
            // The open menu follows its row: removing the open row closes it, and removing a row
            // above it moves it up by one, for example from 4 to 3.
            if (adapter.boostingPosition == position) {
                adapter.boostingPosition = -1;
            } else if (adapter.boostingPosition > position) {
                adapter.boostingPosition -= 1;
            }

            // Both the activity's count and the comment meta's reply count drop by one, so the
            // header's "show more" test uses the new total.
            adapter.activity.decrementReplyCount();
            adapter.comment.getMeta().setReplyCount(
                    adapter.comment.getMeta().getReplyCount() - 1);
        }
    }

    /**
     * Returns null for a null user. Otherwise it fetches the user's record from the app's feed
     * cache under key 1, this comment's post id and the user id. On a miss it builds one from the
     * user's name and star count and stores it, so later calls get the same record. The record's
     * starCount only rises to the user's count, never falls: cached 5 with user 7 becomes 7, and
     * cached 7 with user 5 stays 7.
     */
    public final SuperStarBean getBoostRecord(final DalbeViaUser title) {
        if (title == null) {
            return null;
        }

        final long userId = title.getMemberAppProfileId();
        final SysApplication app = SysApplication.instance;
        SuperStarBean record = app.getFeedItem(1, comment.getPostId(), userId);
        if (record == null) {
            record = new SuperStarBean();
            record.postId = comment.getPostId();
            record.userId = userId;
            record.userName = title.getDisplayName();
            record.starCount = title.getSuperstarCount();

            app.putFeedItem(1, comment.getPostId(), userId, record);
        }
        // Applies to both cached and new records, although a new record already has the user's
        // count.
        if (title.getSuperstarCount() > record.starCount) {
            record.starCount = title.getSuperstarCount();
        }
        return record;
    }

    /**
     * Only logs and hands the record, with the value 1, to BoostManager.callBoostApi. The
     * BoostFlowListener carries the row's views and position so the result can update that row.
     */
    public final void firstBoost(final View currentOptionLayout, final View currentCommentLayout,
                                 final SuperStarBean superstarData, final int position) {

        Logger.FOREST.trace("doFirstBoost()");

        BoostManager.getInstance().callBoostApi(superstarData, 1,
                new BoostFlowListener(this, superstarData, position, currentOptionLayout, currentCommentLayout));
    }

    /**
     * The logged new rank is the record's index in the post's superstar list plus one, which is 0
     * when the record is not in the list.
     */
    public final void onBoostSuccess(SuperStarBean superstarData) {
        Logger.FOREST.debug(StringUtil.builder("originalRank: ")
                .append(superstarData.rank)
                .append(", newRank: ")
                .append(activity.postItem.getSuperStarList().indexOf(superstarData) + 1)
                .toString());

        // Rebinds every row so star counts and any open menu reflect the boost.
        notifyDataSetChanged();
        // The activity's boost count is updated only when the boosted record belongs to the
        // signed-in user. Progress is hidden and a completion toast is shown in every case.
        if (superstarData.userId == SysApplication.userId) {
            activity.updateBoostCount(superstarData.starCount);
        }
        activity.setProgressVisible(false);
        AppHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    public final void showBoostOption(final View optionLayout, final View commentLayout, SuperStarBean superstarData) {
        // Opening the menu on different views first hides the menu on the previously stored views,
        // so at most one menu stays open through this method.
        if (currentOptionLayout != optionLayout || currentCommentLayout != commentLayout) {
            BoostManager.getInstance().hideBoostViews(currentOptionLayout, currentCommentLayout);
            currentOptionLayout = optionLayout;
            currentCommentLayout = commentLayout;
        }
        // topRequiredStars comes from the post's first superstar and this record's user and count.
        // Each optional button gets a listener only when its count is positive: topRequiredStars
        // of 0 or less passes a null no-credit listener, and fallbackStars of 0 or less passes a
        // null fallback listener. The tap listener is always passed.
        final int topRequiredStars = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(activity.postItem),
                superstarData.userId, superstarData.starCount);
        final int fallbackStars = BoostUtils.getBoostPercent();

        BoostManager.getInstance().bindBoostButtons(activity, superstarData,
                optionLayout, commentLayout,
                topRequiredStars, topRequiredStars <= 0 ? null :
                        new FanReplyBoostNoCreditListener(this, superstarData, optionLayout, commentLayout),
                fallbackStars, fallbackStars > 0 ?
                        new FanReplyBoostFallbackListener(this, superstarData, optionLayout, commentLayout) : null,
                new FanReplyBoostTapListener(this, superstarData, optionLayout, commentLayout));
    }
}
