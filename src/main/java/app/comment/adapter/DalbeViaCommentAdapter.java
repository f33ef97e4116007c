/*
 * Builds the rows of a post's comment screen from feedData: a header at position 0, then the
 * filtered top comments, then, when the post has super stars, a bar row followed by star rows
 * ending with rank 1. reloadData builds the star list before the comments because the preview
 * fills excludedCommentIds, which keeps those stars' latest comments out of the comment rows.
 * Positions come from comments.size() and hasSuperSection. openOptionPosition, the one row whose
 * boost bar is open, is shifted whenever rows are inserted or removed. Boosts go through
 * BoostManager, and rank changes refresh through notifySuperListRankChange.
 */
package app.comment.adapter;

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
import app.dalbevia.listener.SuperBarViewHolder;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

public class DalbeViaCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ReplyExpandable {
    public DalbeViaCommentActivity activity;
    public DalbeViaBean feedData;
    public List<DalbeViaComment> comments = new ArrayList<>();
    public List<SuperStarBean> superList = new ArrayList<>();
    /**
     * Ids of the latest comments of up to three top stars, filled by buildSuperPreview and read by
     * filterVisibleComments, so those comments appear only as star rows.
     */
    public Set<Long> excludedCommentIds = new HashSet<>();
    /**
     * Set when the feed has at least one super star; it adds the bar row to counts and positions.
     */
    public boolean hasSuperSection;
    /**
     * True when the feed has more than three stars; it drives the bar's show-less control.
     */
    public boolean hasMoreSuperList;
    /**
     * Size of superList just before the last rebuild, so buildSuperPreview keeps that many rows
     * and an expanded list stays expanded after a reload.
     */
    public int previousSuperListSize = 0;
    /**
     * These two views belong to the row whose boost options are open, so opening another row can
     * hide them first.
     */
    public View openOptionView;
    public View openCommentView;
    /**
     * Adapter position of the row with open boost options, or -1 for none.
     */
    public int openOptionPosition = -1;
    public RecyclerView recyclerView;
    public DalbeViaCommentHolder pendingHolder;

    public final void onBoostCompleted(SuperStarBean bean) {
        // rank was last written by onBindViewHolder or notifySuperListRankChange, so it is the
        // rank before the boost; 0 means unranked.
        int originalRank  = bean.rank;
        // newRank is 1-based; a bean missing from the feed list gives 0.
        int newRank = feedData.getSuperStarList().indexOf(bean) + 1;

        app.log.Logger.FOREST.debug("originalRank: " + originalRank +  ", newRank: " +  newRank);

        // Only a new entry or a move up gets the partial refresh; an equal or lower rank redraws
        // everything.
        if(originalRank == 0 || newRank < originalRank)  {
            // Rank 1 is the last row, so a move up shifts a row down: from rank 5 to rank 2, an
            // open bar beyond the comment rows moves 3 rows later.
            if (openOptionPosition > comments.size()) {
                openOptionPosition += (originalRank - newRank);
            }

            // Refreshes feed indexes from the new rank to the old one, e.g. ranks 5 to 2 give from
            // 1, to 4. For a new entry to is 0, which sends notifySuperListRankChange down its
            // rebuild branch.
            notifySuperListRankChange(Math.max(newRank - 1, 0), originalRank > 0 ? originalRank - 1 : 0);
        } else {
            notifyDataSetChanged();
        }

        // Only the current user's own boost updates the activity's count.
        if(bean.userId == SysApplication.userId){
            activity.updateBoostCount(bean.starCount);
        }

        activity.scrollToComment(openOptionPosition);

        activity.showLoadingDialog(false);
        AppHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT)
                .show();
    }

    public final DalbeViaComment createPlaceholderComment(SuperStarBean bean) {
        // Comment id 0 marks this as a placeholder, which notifyCommentChanged ignores and
        // notifySuperListRankChange resets. The user fields come from the bean so the row still
        // shows the star's name and icon.
        DalbeViaComment comment = new DalbeViaComment()
                .postId(bean.postId)
                .commentId(0L)
                .meta(new DalbeViaCommentMeta())
                .content(new DalbeViaContent().article("[{\"t\":0,\"w\":\"⭐️\"}]"))
                .user(new DalbeViaUser()
                        .memberAppProfileId(bean.userId)
                        .userIcon(bean.getUserIcon())
                        .displayName(bean.getUserName()));
        return comment;
    }

    public final List<SuperStarBean> buildSuperList(DalbeViaBean feedBean) {
        List<SuperStarBean> superItems = new ArrayList<>();
        if (feedBean == null) {
            return superItems;
        }
        List<SuperStarBean> superStars = feedBean.getSuperStarList();
        // A null or empty star list leaves both flags as they were.
        if (superStars != null && superStars.size() > 0) {
            hasSuperSection = true;
            hasMoreSuperList = superStars.size() > 3;
            // startIndex 1 marks a fresh build, the only case in which the preview adds to
            // excludedCommentIds.
            superItems.addAll(buildSuperPreview(1, superStars));
        }
        return superItems;
    }

    public final List<SuperStarBean> buildSuperPreview(int startIndex, List<SuperStarBean> superStars) {
        List<SuperStarBean> output = new ArrayList<>();
        if (superStars == null) {
            return output;
        }
        // At least three rows, or the pre-rebuild size if larger: previousSuperListSize 6 keeps
        // six rows, while 2 still gives three.
        int baseCount = previousSuperListSize > 3 ? previousSuperListSize : 3;
        int limit = superStars.size() > baseCount ? baseCount : superStars.size();
        for (int i = 0; i < limit; i++) {
            SuperStarBean bean = superStars.get(i);
            DalbeViaComment last = bean.lastDalbeViaComment;
            // Only a present, non-artist latest comment supplies the row's name and icon; an
            // artist or missing comment is replaced by a placeholder.
            if (last != null && last.getUser() != null && !last.getUser().getIsArtist()) {
                bean.userName = last.getUser().getDisplayName();
                bean.userIcon = last.getUser().getUserIcon();
                // The exclusion set grows only on a fresh build and stops at three ids.
                if (startIndex == 1 && excludedCommentIds.size() < 3) {
                    excludedCommentIds.add(bean.lastCommentId);
                }
            } else {
                bean.updateLastDalbeViaComment(createPlaceholderComment(bean));
            }
            // Front insertion reverses the order, so the top-ranked star ends up last, matching
            // rank = getItemCount() - position in onBindViewHolder.
            output.add(0, bean);
        }
        return output;
    }

    public final void doFirstBoost(View optionBar, View deleteLayout, SuperStarBean bean, int position) {
        app.log.Logger.FOREST.verbose("doFirstBoost()");
        // FanCommentClickListener receives this adapter, the bean and the row position to handle
        // the boost result.
        BoostManager.getInstance().callBoostApi(
                bean,
                1,
                new FanCommentClickListener(this, bean, position));
    }

    public final void showSuperOptionBar(View optionBar, View deleteLayout, SuperStarBean bean) {
        // A different row's views are hidden first, so at most one option bar is open at a time.
        if (openOptionView != optionBar || openCommentView != deleteLayout) {
            BoostManager.getInstance().hideBoostViews(openOptionView, openCommentView);
            openOptionView = optionBar;
            openCommentView = deleteLayout;
        }

        // maxStep comes from the feed's first super star and this bean's user and star count; zero
        // or less passes no boost listener.
        int maxStep = BoostUtils.getBoostTop1Stars(
                BoostUtils.getFirstSuperstar(feedData),
                bean.userId,
                bean.starCount);
        int pricePerStar = BoostUtils.getBoostPercent();
        FanCommentBoostListener clicker = maxStep <= 0
                ? null
                :  new FanCommentBoostListener(this, bean, optionBar, deleteLayout);
        // The send listener is passed only for a positive percent; the menu listener is always
        // passed.
        FanCommentSendListener priceClicker = pricePerStar > 0
                ? new FanCommentSendListener(this, bean, optionBar, deleteLayout)
                : null;
        FanCommentMenuListener menuClicker =
                new FanCommentMenuListener(this, bean, optionBar, deleteLayout);
        BoostManager.getInstance().bindBoostButtons(
                activity,
                bean,
                optionBar,
                deleteLayout,
                maxStep,
                clicker,
                pricePerStar,
                priceClicker,
                menuClicker);
    }

    public DalbeViaCommentAdapter(DalbeViaCommentActivity activity, DalbeViaBean bean) {
        this.activity = activity;
        // A null bean leaves feedData null and both lists empty, and tagging still syncs on those
        // empty lists.
        if (bean != null) {
            feedData = bean;
            reloadData();
        }
        syncTaggingData();
    }

    public void reloadData() {
        // The set is cleared before the star list is built, and the star list before the comments,
        // because buildSuperPreview fills the set that filterVisibleComments reads. Swapping the
        // steps would let excluded comments back into the comment rows.
        excludedCommentIds.clear();
        // Recorded before clearing so buildSuperPreview keeps the current row count.
        previousSuperListSize = superList.size();
        superList.clear();
        superList.addAll(buildSuperList(feedData));
        comments.clear();
        comments.addAll(collectComments(feedData));
        syncTaggingData();
        notifyDataSetChanged();
    }

    // Hands the current comments and super list to user tagging
    public void syncTaggingData() {
        UserTaggingLocal.INSTANCE.updateData(comments, superList);
    }

    public final List<DalbeViaComment> collectComments(DalbeViaBean feedBean) {
        List<DalbeViaComment> output = new ArrayList<>();
        if (feedBean == null) {
            return output;
        }
        output.addAll(filterVisibleComments(feedBean.getTopComments()));
        return output;
    }

    public final List<DalbeViaComment> filterVisibleComments(List<DalbeViaComment> source) {
        List<DalbeViaComment> output = new ArrayList<>();
        if (source == null) {
            return output;
        }
        for (DalbeViaComment comment : source) {
            // Null comments and comments without an id are dropped, so each returned comment has
            // an id for the position lookups.
            if (comment == null || comment.getCommentId() == null) {
                continue;
            }
            if (excludedCommentIds.contains(comment.getCommentId())) {
                continue;
            }
            // Front insertion reverses the source order.
            output.add(0, comment);
        }
        return output;
    }

    /**
     * Maps a position to its item: 0 is the feed, then come comments, the bar row (null) and
     * stars. With 2 comments and a bar, position 4 gives commentIndex 3 and superIndex 3 - 2 - 1 =
     * 0, the first star; position 3 is the bar and gives null.
     */
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        if (position == 0) {
            return feedData;
        }
        int headerOffset = 1;
        int commentIndex = position - headerOffset;
        if (commentIndex < comments.size()) {
            return comments.get(commentIndex);
        }
        int superIndex = commentIndex - comments.size();
        if (hasSuperSection) {
            superIndex -= 1;
        }
        if (superIndex >= 0 && superIndex < superList.size()) {
            return superList.get(superIndex);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        int commentCount = comments == null ? 0 : comments.size();
        int superCount = superList == null ? 0 : superList.size();
        int headerCount = 1;
        int sectionCount = hasSuperSection ? 1 : 0;
        // E.g. 2 comments, a bar and 3 stars give 7 rows: header 0, comments 1-2, bar 3, stars
        // 4-6.
        return headerCount + commentCount + sectionCount + superCount;
    }

    // View types: 0 header, 1 comment, 2 super star bar, 3 super star item
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        int commentCount = comments == null ? 0 : comments.size();
        if (hasSuperSection && position == 1 + commentCount) {
            return 2;
        }
        // Rows past the comments and the bar are star items; with no bar, the row right after the
        // last comment is already a star item.
        int offset = commentCount + (hasSuperSection ? 1 : 0);
        if (position > offset) {
            return 3;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it moves whenever rows above are inserted or removed.
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 3 share one holder and layout; onBindViewHolder tells them apart by item
        // class.
        switch (viewType) {
            case 0:
                return new CommentHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comment_header_layout, parent, false));
            case 2:
                return new SuperBarViewHolder(this,
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.notzz_comment_super_bar, parent, false));
            case 3:
            case 1:
                return new DalbeViaCommentHolder(this,
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.notzz_comment_item, parent, false));
            default:
                // getItemViewType returns only 0 to 3, so any other type throws here.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DalbeViaCommentHolder) {
            Object item = getItem(position);
            // An out-of-range position yields null and leaves the holder as it was.
            if (item == null) {
                return;
            }

            DalbeViaCommentHolder commentHolder = (DalbeViaCommentHolder) holder;

            if (item instanceof SuperStarBean) {
                SuperStarBean starItem = (SuperStarBean) item;
                app.log.Logger.FOREST.verbose("onBindItemHolder(" + position + ")");
                // Rank counts back from the last row: with 7 rows, position 6 is rank 1 and
                // position 4 rank 3.
                starItem.rank = getItemCount() - position;

                SuperStarBean bean = starItem;
                commentHolder.bindSuperComment(bean, activity);
                View deleteLayout = commentHolder.commentLayout;
                View intoLine = commentHolder.superStarOptionLayout;
                ImageView img = commentHolder.iconImageView;


                // Holders are recycled, so the bar is shown only for the open row and hidden on
                // every other bind.
                if (position == openOptionPosition) {
                    showSuperOptionBar(intoLine, deleteLayout, bean);
                } else {
                    BoostManager.getInstance().hideBoostViews(intoLine, deleteLayout);
                }

                // The icon toggles the bar using the position from this bind; opening records the
                // row, lets showSuperOptionBar close any other open bar, and scrolls the row into
                // view.
                img.setOnClickListener(v -> {
                    if (intoLine.getVisibility() == View.VISIBLE) {
                        openOptionPosition = -1;
                        BoostManager.getInstance().hideBoostViews(intoLine, deleteLayout);
                    } else {
                        openOptionPosition = position;
                        showSuperOptionBar(intoLine, deleteLayout, bean);
                        activity.scrollToComment(position);
                    }
                });

                DalbeViaComment comment = bean.lastDalbeViaComment;
                commentHolder.bindReplyButtons(comment);

                commentHolder.bindClickActions(this, comment);
            } else if (item instanceof DalbeViaComment) {
                DalbeViaComment comment = (DalbeViaComment) item;
                DalbeViaCommentHolder vh = commentHolder;
                // This holder may last have shown a star row, so its rank and superstar views are
                // hidden and the reply and time views restored.
                vh.rankTextView.setVisibility(View.GONE);
                vh.superstarLayout.setVisibility(View.GONE);
                vh.replyButton.setVisibility(View.VISIBLE);
                vh.timeTextView.setVisibility(View.VISIBLE);
                DalbeViaUser user = comment.getUser();
                // The user is read without a null check, so comment rows need a user.
                long authorId = user.getMemberAppProfileId();

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                    BoostUtils.resolveAvatarUrl(
                        user.getIsArtist(), user.getMemberAppProfileId(), user.getUserIcon()),
                        vh.iconImageView,
                        vh.iconImageLoader);

                vh.setSubIconVisible(BoostUtils.canAccessPremium(user.getIsSuperfan(), authorId));

                vh.bindComment(authorId,
                        BoostUtils.resolveDisplayName(
                            user.getIsArtist(), user.getMemberAppProfileId(), user.getDisplayName()),
                            activity.getEditText(),
                            comment);

                View deleteLayout = vh.commentLayout;
                ImageView img = vh.iconImageView;
                DalbeViaUser commentUser = comment.getUser();
                long commentAuthorId = commentUser.getMemberAppProfileId();

                long ownerId = comment.getUser() == null ? 0 : comment.getUser().getMemberAppProfileId();
                // Looks up a cached star bean for this post and author.
                SuperStarBean bean =
                    SysApplication.instance.getFeedItem(1, comment.getPostId(), ownerId);

                if (bean == null) {
                    // No cached bean for this author: build one from the comment
                    bean = new SuperStarBean();
                    bean.postId = comment.getPostId();
                    try {
                        bean.userId = comment.getUser().getMemberAppProfileId();
                        bean.userName = comment.getUser().getDisplayName();
                        bean.userIcon = comment.getUser().getUserIcon();
                        bean.starCount = comment.getUser().getSuperstarCount();

                        // Use the author's latest non-artist comment as the bean's last comment
                        for (int i = comments.size() - 1; i >= 0; i--) {
                            DalbeViaComment lastComment = comments.get(i);
                            DalbeViaUser lastUser = lastComment.getUser();
                            if (lastUser.getMemberAppProfileId() == bean.userId
                                    && !lastUser.getIsArtist()) {
                                bean.updateLastDalbeViaComment(lastComment);
                                bean.lastCommentId = lastComment.getCommentId();
                                break;
                            }
                        }

                        // The built bean is cached so later binds reuse it; an exception earlier
                        // in the block leaves it partly filled and uncached.
                        SysApplication.instance
                            .putFeedItem(1, comment.getPostId(), authorId, bean);
                    } catch (Exception e) {
                        app.log.Logger.FOREST.logError(e, "createSuperStarBean Exception");
                    }
                }

                View intoLine = vh.superStarOptionLayout;
                // On rebind the bar opens only for non-artist authors whose bean has stars.
                if (position == openOptionPosition && !commentUser.getIsArtist()
                        && bean.starCount > 0) {
                    showSuperOptionBar(intoLine, deleteLayout, bean);
                } else {
                    BoostManager.getInstance().hideBoostViews(intoLine, deleteLayout);
                }

                SuperStarBean finalBean = bean;
                img.setOnClickListener(v -> {
                    if (intoLine.getVisibility() == View.VISIBLE) {
                        openOptionPosition = -1;
                        BoostManager.getInstance().hideBoostViews(intoLine, deleteLayout);
                    } else {
                        // Artist comments never open the bar.
                        if (commentUser.getIsArtist()) {
                            return;
                        }

                        // The click reads the comment user's star count, not the bean's. With
                        // stars the bar opens; with none, only the current user's own comment
                        // starts a first boost, and other rows do nothing.
                        int starCount = commentUser.getSuperstarCount();

                        if (starCount > 0) {
                            openOptionPosition = position;
                            showSuperOptionBar(intoLine, deleteLayout, finalBean);
                            activity.scrollToComment(position);
                        } else {
                            if (commentAuthorId == SysApplication.userId) {
                                doFirstBoost(intoLine, deleteLayout, finalBean, position);
                            }
                        }
                    }
                });

                commentHolder.bindReplyButtons(comment);
                commentHolder.bindClickActions(this, comment);
            }
        } else if (holder instanceof SuperBarViewHolder) {
            // Show-more appears while fewer than min(total, 20) stars are shown, e.g. 25 stars
            // with 6 shown; show-less follows hasMoreSuperList.
            int total = feedData.getSuperStarList().size();
            int min = total > 20 ? 20 : total;
            SuperBarViewHolder vh = (SuperBarViewHolder) holder;
            vh.setShowMore(min > superList.size());
            vh.setShowLess(hasMoreSuperList);
        } else if (holder instanceof CommentHeaderViewHolder) {
            CommentHeaderViewHolder heldViewHolder = (CommentHeaderViewHolder) holder;
            // More comments are offered only when the activity reports more and the post's count
            // exceeds the loaded top comments.
            heldViewHolder.setShowMore(activity.hasMoreComments
            && feedData.commentCount > feedData.getTopComments().size());

            DalbeViaBean bean = feedData;
            String authorName = bean.userName;
            heldViewHolder.setAvatarUrl(BoostUtils.resolveAvatarUrl(false, bean.userId, bean.userIcon));
            heldViewHolder.setBadge(BoostUtils.canAccessPremium(bean.isSuperFan, bean.userId));
            heldViewHolder.setCreatedAt(bean.createTime);
            TextView contentTextView = heldViewHolder.messageTextView;
            DalbeViaContent content = bean.content;
            contentTextView.setText(content != null
                    ? InputHelper.getInstance().buildMessage(authorName, content.getArticle(), activity.getEditText())
                    : "");
            // LinkMovementMethod makes clickable spans in the built message respond to taps.
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void notifyCommentChanged(long commentId) {
        // Placeholder ids are 0, so ids of 0 or less are ignored.
        if (commentId <= 0) {
            return;
        }
        int commentCount = comments == null ? 0 : comments.size();
        int headerCount = 1;
        int sectionCount = hasSuperSection ? 1 : 0;
        for (int i = 0; i < commentCount; i++) {
            if (comments.get(i).getCommentId() == commentId) {
                // Comment rows start right after the header.
                notifyItemChanged(headerCount + i);
                break;
            }
        }
        for (int i = 0; i < superList.size(); i++) {
            if (superList.get(i).lastCommentId == commentId) {
                // Star rows follow the header, comments and bar: with 2 comments and a bar, star 0
                // is row 4.
                notifyItemChanged(headerCount + commentCount + sectionCount + i);
                break;
            }
        }
    }

    /**
     * Refreshes feed stars with indexes from..to, inclusive. Each gets rank index + 1, a comment
     * to show and the bean's star count on that comment's user; then superList is re-sorted or
     * rebuilt.
     */
    public void notifySuperListRankChange(int from, int to) {
        app.log.Logger.FOREST.debug("myStarBean notifySuperListRankChange("+from+", "+to+")");
        List<SuperStarBean> beans = feedData.getSuperStarList();

        int size = beans.size();
        // Only to is clamped to the last index; a from above to skips the loop.
        if (to > size - 1) {
            to = size - 1;
        }

        for (int i = from; i <= to; i++) {
            SuperStarBean bean = beans.get(i);

            boolean isFake = false;
            DalbeViaComment lastDalbeViaComment = bean.lastDalbeViaComment;
            // A star without a comment gets a placeholder; isFake marks one that already had a
            // comment.
            if (lastDalbeViaComment == null) {
                lastDalbeViaComment = createPlaceholderComment(bean);
                bean.updateLastDalbeViaComment(lastDalbeViaComment);
            } else {
                isFake = true;
            }

            bean.rank = i + 1;

            // An existing comment with id 0 is a placeholder, and its article is reset to the star
            // text, creating the content if missing.
            if (isFake && lastDalbeViaComment.getCommentId() == 0) {
                DalbeViaContent content = lastDalbeViaComment.getContent();
                if (content == null) {
                    lastDalbeViaComment.setContent(
                            new DalbeViaContent().article("[{\"t\":0,\"w\":\"⭐️\"}]")
                    );
                } else {
                    content.article("[{\"t\":0,\"w\":\"⭐️\"}]");
                }
            }

            // The comment row's icon click reads this count from the comment user.
            lastDalbeViaComment.getUser().setSuperstarCount(bean.starCount);
        }

        // A range ending inside the shown rows needs only a re-sort. With 3 rows shown, to 2
        // sorts, while to 0 or 4 rebuilds from the feed and keeps the current row count.
        if (to > 0 && to < superList.size()) {
            BoostUtils.sortSuperStars(superList, true, false);
            app.log.Logger.FOREST.debug(
                "notifySuperListRankChange - superList.sort - notifyDataSetChanged");
            notifyDataSetChanged();
        } else {
            app.log.Logger.FOREST.debug(
                    "notifySuperListRankChange - notifySuperListChange");
            app.log.Logger.FOREST.debug("myStarBean notifySuperListChange()");

            previousSuperListSize = superList.size();
            superList.clear();
            superList.addAll(buildSuperList(feedData));

            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isExpanded() {
        DalbeViaBean currentFeed = feedData;
        if (currentFeed != null && currentFeed.getSuperStarList() != null) {
            List<SuperStarBean> superStarList = currentFeed.getSuperStarList();

            // At most 20 stars are shown.
            int maxItemCount = superStarList.size();
            if (maxItemCount > 20) {
                maxItemCount = 20;
            }

            int currentCount = superList.size();

            if (maxItemCount > currentCount) {
                // Adds up to three more: with 10 stars and 3 shown, feed indexes 3-5 are added and
                // the method returns true, as 6 < 10. The subList assumes superList holds the
                // feed's first currentCount stars.
                int newCount = currentCount + 3;
                if (newCount > maxItemCount) {
                    newCount = maxItemCount;
                }

                // When currentCount is above 0, startIndex is above 1, so these stars' comments
                // are not excluded from the comment rows.
                List<SuperStarBean> newStars =
                        buildSuperPreview(currentCount + 1, superStarList.subList(currentCount, newCount));

                int addedSize = newStars.size();
                int headerIndex = 1;
                int basePosition = headerIndex + comments.size();
                // basePosition is the bar row, so an open bar below it moves down by the added
                // count.
                if (openOptionPosition > basePosition) {
                    openOptionPosition = openOptionPosition + addedSize;
                }

                // New lower-ranked stars go in front, at the top of the star section, since rank 1
                // is last.
                superList.addAll(0, newStars);

                notifyItemRangeInserted(basePosition + 1, addedSize);

                currentCount += addedSize;
            }

            // The tap is logged with the resulting count even when nothing was added.
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder event = new EventBuilder();
            event.withPostIdValue(feedData.postId);
            event.withState(currentCount);
            event.withPage("dalbevia");
            analytics.logEvent("CommentMoreTap", event);

            // True while more stars remain below the cap.
            return currentCount < maxItemCount;
        }

        // A feed without a star list logs nothing and returns false.
        return false;
    }

    /**
     * position is the row the caller passed. It is refreshed at the end, after the comment has
     * been turned into a placeholder, unless that row was removed.
     */
    public void removeComment(DalbeViaComment comment, int position) {
        if (comment == null) {
            return;
        }

        app.log.Logger.FOREST.debug("removeComment - adapterPosition: " + position);

        // Remove from the feed's top comments
        long detailCommentId = comment.getCommentId();
        // Only a comment with an id above 0 changes the feed's counts and top comments; the
        // updated feed is then handed to the dialog manager.
        if (detailCommentId > 0) {
            List<DalbeViaComment> detailList = feedData.getTopComments();

            feedData.setCommentCount(feedData.commentCount -1);
            feedData.engagementCount -= 1;
            for (DalbeViaComment c : detailList) {
                if (c.getCommentId() == detailCommentId) {
                    // Breaking right after remove keeps the for-each from reading the changed
                    // list.
                    detailList.remove(c);
                    break;
                }
            }

            SysApplication.instance.getDialogManager().setCurrentFeed(feedData);
        }

        // Remove from the adapter's comment list
        int removedPosition = -1;
        long commentId = comment.getCommentId();
        if (commentId > 0) {
            int commentListPosition = -1;
            int count = comments.size();
            for (int i = 0; i < count; i++) {
                DalbeViaComment c = comments.get(i);
                if (c.getCommentId() == commentId) {
                    comments.remove(c);
                    commentListPosition = i;
                    break;
                }
            }

            if (commentListPosition > -1) {
                // The row is index + 1 for the header; an open bar below it moves up one, and one
                // on the removed row closes.
                removedPosition = commentListPosition + 1;
                if (openOptionPosition > removedPosition) {
                    openOptionPosition -= 1;
                } else if (openOptionPosition == removedPosition) {
                    openOptionPosition = -1;
                }
                notifyItemRemoved(removedPosition);
            }
        }

        // The same object can be a star bean's last comment (see the bean built in
        // onBindViewHolder), so it is turned into a placeholder rather than dropped.
        comment.setCommentId(0L);

        DalbeViaContent content = comment.getContent();
        if (content != null) {
            content.type(0).article("[{\"t\":0,\"w\":\"⭐️\"}]");
        }

        DalbeViaCommentMeta meta = comment.getMeta();
        if (meta != null) {
            meta.replyCount(0);

            List<DalbeViaReply> replyList = meta.getTopReplies();
            if (replyList != null) {
                replyList.clear();
            }
        }

        // With no row removed the caller's row is refreshed as given; a row below the removed one
        // has moved up, e.g. removed row 2 and position 5 refresh row 4.
        if (removedPosition == -1) {
            notifyItemChanged(position);
        } else if (position > removedPosition) {
            notifyItemChanged(position - 1);
        }
    }

    @Override
    public void toggle() {
        // fixedCount is the bar row's position: the header plus the comments.
        int fixedCount = 1 + comments.size();
        int removeSize = 0;
        // Drops stars from the front, the lowest-ranked rows, until three remain.
        while (superList.size() > 3) {
            superList.remove(0);
            removeSize++;
        }

        // With 2 comments the bar is row 3 and 6 stars fill rows 4-9; removing 3 moves an open bar
        // at 8 to 5 and closes one at 5.
        if (openOptionPosition > fixedCount + removeSize) {
            openOptionPosition -= removeSize;
        } else if (openOptionPosition > fixedCount) {
            openOptionPosition = -1;
        }

        if (removeSize > 0) {
            // Removed rows start right after the bar.
            notifyItemRangeRemoved(fixedCount + 1, removeSize);
        }

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withPostIdValue(feedData.postId);
        // The state is logged as 3 however many rows remain.
        event.withState(3);
        event.withPage("dalbevia");
        analytics.logEvent("CommentMoreTap", event);
    }
}
