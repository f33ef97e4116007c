/*
 * Supplies the rows of a RecyclerView for a TutorialCommentActivity. Row 0 shows the post, the
 * next rows show its top comments, then comes an optional super bar, and last come star comments
 * built from the post's superstar list. selectStarComments turns star entries into comment rows:
 * it gives an entry with no comment a star-only placeholder and records comment ids so that
 * filterRepliedComments can drop those comments from the top comments. isExpanded loads up to
 * three more star rows at a time, and toggle trims the star rows back to three. Both keep
 * selectedPosition, the row whose boost popup is open, on the same row. onStarRankChanged handles
 * boost results: it reorders or rebuilds the star rows and updates the activity.
 */
package app.comment.adapter;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.fan.mention.InputHelper;
import app.dalbevia.listener.CommentHeaderViewHolder;
import app.dalbevia.listener.SuperBarViewHolder;
import app.official.download.OfficialAppImages;
import app.session.AppHelper;

import quarador.android.a541.R;

import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import model.feed.SuperStarProvider;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.TutorialCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.TutorialNotzzCommentViewHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

public class TutorialCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReplyExpandable {
    public TutorialCommentActivity activity;
    public List<FeedComment> comments;
    /**
     * Star rows in display order. selectStarComments reverses each batch and isExpanded prepends
     * new batches, so the first superstar entry is shown last and gets rank 1.
     */
    public List<SuperStarBean> starComments;
    /**
     * Comment ids recorded from star entries when selectStarComments runs with type 1, at most
     * three. filterRepliedComments drops top comments that have these ids.
     */
    public Set<Long> repliedIds;
    /**
     * Set to true once buildStarList sees a non-empty superstar list. It adds the super bar row
     * after the comments, which pushes every star row down by one.
     */
    public boolean hasStarHeader;
    /**
     * True when the superstar list has more than three entries. It sets the super bar's show-less
     * state.
     */
    public boolean hasStarOverflow;
    public FeedPostBean commentData;
    /**
     * Size of the first star batch. selectStarComments applies a floor of 3, so the initial 0
     * means 3.
     */
    public int superStarLimit;
    /**
     * Passed straight to bindTutorialButtons for each boost popup.
     */
    public boolean popupEnabled;
    public TutorialNotzzCommentViewHolder tutorialHolder;
    public Set<Long> blockedUserIds;
    /**
     * The pair of views that last got the boost popup, kept so that showBoostPopup can hide them
     * before it moves the popup to another row.
     */
    public View boostLayout;
    public View boostCommentLayout;
    /**
     * Adapter position of the row whose boost popup is open, or -1 for none. toggle, isExpanded
     * and onStarRankChanged shift it as rows move.
     */
    public int selectedPosition;
    public RecyclerView recyclerView;

    public TutorialCommentAdapter(TutorialCommentActivity activity) {
        comments = new ArrayList<>();
        starComments = new ArrayList<>();
        repliedIds = new HashSet<>();
        superStarLimit = 0;
        popupEnabled = true;
        selectedPosition = -1;
        // When their rows bind, authors in this set get no reply button.
        blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
        this.activity = activity;
        // Runs while both lists are still empty.
        refreshUserTagging();
    }

    /**
     * Placeholder comment for a star entry that has no real comment. Its comment id of 0 hides the
     * reply button when the row binds, and its message is only a star emoji.
     */
    public FeedComment createStarComment(long postId, long userId, String userName, String userIcon, boolean superFan) {
        return new FeedComment()
                .postId(postId)
                .commentId(0L)
                .context(new FeedMessageContext()
                        .message("⭐️")
                )
                .author(new FeedStarUser()
                        .userId(userId)
                        .displayName(userName)
                        .portraitUrl(userIcon)
                        .superFan(superFan)
                );
    }

    /**
     * Returns the first star batch for a post. A null post, or a post with no superstars, gives an
     * empty list.
     */
    public final List<SuperStarBean> buildStarList(FeedPostBean commentData) {

        List<SuperStarBean> starList = new ArrayList<SuperStarBean>();
        if (commentData == null) {
            return starList;
        }
        List<SuperStarBean> starDataList = commentData.getSuperStarList();

        if (starDataList != null && starDataList.size() > 0) {
            this.hasStarHeader = true;
            // With five entries this is true and the bar can offer show-less; with three it stays
            // false.
            this.hasStarOverflow = starDataList.size() > 3;
            starList.addAll(selectStarComments(1, starDataList));
        }
        return starList;
    }

    public void refreshUserTagging() {
        UserTaggingLocal.INSTANCE.updateData(comments, starComments);
    }

    // Rows: the post header, then the comments, the optional super bar, then the star comments.
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }
        int size;
        if (position == 0) {
            return commentData;
        }
        else if ((position - 1) < (size = comments.size())) {
            return comments.get(position - 1);
        }
        else {
            // Removes the header and the comments from the position, then the super bar if it is
            // shown. Example: with 2 comments and a super bar, position 4 gives 4-3-1 = index 0 of
            // starComments.
            position -= size + 1;
            if (hasStarHeader) {
                position--;
            }
            if (position >=0 && position < starComments.size()) {
                return starComments.get(position);
            }
        }
        // Positions past the last star row map to null.
        return null;
    }

    @Override
    public int getItemCount() {
        int commentCount = 0, starCommentCount = 0;
        if (comments != null) {
            commentCount = comments.size();
        }
        if (starComments != null) {
            starCommentCount = starComments.size();
        }
        // Example: 2 comments, 3 star rows and a super bar give 1+2+3+1 = 7 rows.
        return 1 + commentCount + starCommentCount + (hasStarHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        else if (hasStarHeader && position == ((comments != null ? comments.size() : 0) + 1)) {
            return 2;
        }
        else if (position > ((comments !=null ? comments.size() : 0) + (hasStarHeader ? 1 : 0))) {
            return 3;
        }
        else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0)
            SysApplication.instance.logError("CommentAdapter", "Draw first item");
        if (holder instanceof TutorialNotzzCommentViewHolder) {
            Object item = getItem(position);
            // Nothing is bound when the position maps outside both lists.
            if (item == null) {
                return;
            }
            TutorialNotzzCommentViewHolder viewHolder = (TutorialNotzzCommentViewHolder) holder;

            SuperStarBean starData = null;
            FeedComment comment = null;
            if (item instanceof SuperStarBean) {
                starData = (SuperStarBean) item;
                comment = starData.lastComment;
                if (comment == null) {
                    return;
                }
                // Rank counts from the bottom, so the last row is rank 1: with 7 rows, position 4
                // gets rank 3. onStarRankChanged later reads this value as the original rank.
                starData.rank = getItemCount() - position;
                EditText editText = activity.getEditText();
                viewHolder.rankTextView.setText(String.format(viewHolder.context.getString(R.string.top_fan_rank), String.valueOf(viewHolder.adapter.getItemCount() - viewHolder.getAdapterPosition())));
                viewHolder.rankTextView.setVisibility(View.VISIBLE);
                viewHolder.superstarCount.setText(String.valueOf(starData.starCount));
                // The current user's own star count stays visible even when the feed config hides
                // other fans' counts.
                viewHolder.superstarLayout.setVisibility(starData.userId != SysApplication.userId && AppHelper.appConfig.getFeed().isHideOtherFansSuperstarNumber() ? View.GONE : View.VISIBLE);

                FeedComment author = starData.lastComment;
                if (author != null) {
                    Long commentId = author.getCommentId();
                    FeedStarUser feedStatUser = author.getAuthor();
                    // A missing or blocked author suppresses the reply preview: null is passed
                    // instead of the top replies.
                    boolean hideStar = feedStatUser == null || viewHolder.blockedUserIds.contains(feedStatUser.getUserId());
                    FeedMessageContext messageContext = author.getContext();
                    viewHolder.bindComment(commentId, feedStatUser, false, messageContext, author.getCreatedAt(), editText, null);
                    viewHolder.bindReplyPreview(hideStar ? null : author.getTopReplies(), editText, null);
                }
            }
            else if (item instanceof FeedComment) {
                comment = (FeedComment) item;
                FeedStarUser author = comment.getAuthor();
                // Looks up the star entry for the comment's author, using 0 as the user id when
                // the author is missing, so a regular comment row can also get the boost popup.
                starData = SysApplication.instance.getFeedItem(0, comment.getPostId(), author != null ? author.getUserId() : 0);
                EditText editText = activity.getEditText();
                viewHolder.rankTextView.setVisibility(View.GONE);
                viewHolder.superstarLayout.setVisibility(View.GONE);
                Long commentId = comment.getCommentId();
                FeedStarUser feedStatUser = comment.getAuthor();
                boolean hideStar = feedStatUser == null || viewHolder.blockedUserIds.contains(feedStatUser.getUserId());
                FeedMessageContext messageContext = comment.getContext();
                viewHolder.bindComment(commentId, feedStatUser, true, messageContext, comment.getCreatedAt(), editText, null);
                viewHolder.bindReplyPreview(hideStar ? null : comment.getTopReplies(), editText, null);
            }
            else {
                return;
            }
            View commentView = viewHolder.commentLayout;
            LinearLayout streamLayout = viewHolder.superStarOptionLayout;
            ImageView avatar = viewHolder.iconImageView;
            FeedStarUser feedStatUser = comment.getAuthor();
            String authorName = feedStatUser==null ? "" : feedStatUser.getDisplayName();
            long authorId = feedStatUser == null ? 0 : feedStatUser.getUserId();
            boolean isArtist = feedStatUser != null && feedStatUser.getArtist();
            // Boost needs a star entry and a non-empty author name; otherwise the user id is 0 and
            // this row leaves the boost views untouched.
            long boostUserId = starData != null && !TextUtils.isEmpty(authorName)?starData.userId : 0;
            // Artists get no boost popup, and neither do entries with zero stars.
            boolean showBoost = !isArtist && boostUserId > 0 && starData.starCount > 0;
            boolean canBoost = boostUserId > 0 && boostUserId != SysApplication.userId;
            if (showBoost) {
                starData.userName = authorName;
                // Only the selected row opens the popup. Other boostable rows hide their boost
                // views, because reused view holders may still show a popup from an earlier row.
                if (position == selectedPosition) {
                    showBoostPopup(streamLayout, commentView, starData, position);
                }
                else {
                    BoostManager.getInstance().hideBoostViews(streamLayout, commentView);
                }
            }
            avatar.setOnClickListener(null);
            TextView replyBtn = viewHolder.replyButton;
            // Placeholder star comments have id 0, so, like comments by blocked authors, they get
            // no reply button and a reply count of zero.
            boolean hideReply = comment.getCommentId() == 0 || blockedUserIds.contains(authorId);
            if (hideReply) {
                replyBtn.setVisibility(View.GONE);
                viewHolder.bindReplyMore(0, null);
                commentView.setOnClickListener(null);
            }
            else {
                replyBtn.setVisibility(View.VISIBLE);
                replyBtn.setOnClickListener(null);
                viewHolder.bindReplyMore(comment.getReplyCount(), null);
                commentView.setOnClickListener(null);
            }
            viewHolder.pbTranslate.setVisibility(View.GONE);
            String translatedText = comment.getContext().getTranslationToggle() ? activity.getString(R.string.OriginalTap) : activity.getString(R.string.TranslationTap);
            viewHolder.translateTextView.setText(translatedText);
            viewHolder.translateTextView.setOnClickListener(null);
            boolean isAdmin = SysApplication.instance.isArtistUser();
            boolean showOverflow = (feedStatUser != null && SysApplication.userId == feedStatUser.getUserId()) || isAdmin;
            if (showOverflow && comment.getCommentId() > 0) {
                viewHolder.deleteLayout.setOnClickListener(null);
                viewHolder.blockLayout.setOnClickListener(null);
            }
            else {
                viewHolder.deleteLayout.setOnClickListener(null);
                viewHolder.blockLayout.setOnClickListener(null);
            }
        }
        else if (holder instanceof SuperBarViewHolder) {
            // Capped at 20, the same cap isExpanded uses, so show-more appears while fewer star
            // rows are loaded than min(list size, 20).
            int starCount = this.commentData.getSuperStarList().size();
            starCount = starCount > 20 ? 20 : starCount;
            int commentCount = starComments.size();
            SuperBarViewHolder viewHolder = (SuperBarViewHolder) holder;
            viewHolder.setShowMore(starCount > commentCount);
            viewHolder.setShowLess(hasStarOverflow);
            // Hands the mention name and pending text held by the activity to the bar.
            viewHolder.setSavedName(activity.mentionName);
            viewHolder.setSavedText(activity.pendingText);
        }
        else if (holder instanceof CommentHeaderViewHolder) {
            CommentHeaderViewHolder viewHolder = (CommentHeaderViewHolder) holder;
            FeedPost feedPost = commentData;
            if (feedPost != null) {
                // Show-more appears only while CommentActivity is not initialized and the post
                // counts more engagements than the top comments it holds.
                viewHolder.setShowMore(!CommentActivity.initialized && feedPost.getEngagementCount() > commentData.getTopComments().size());
                viewHolder.updateViews();
                viewHolder.setCreatedAt(commentData.getCreatedAt());
                String profileName = OfficialAppImages.instance.getArtistName(activity);
                if (commentData.getSubscriberOnly()) {
                    profileName = profileName + " " + activity.getString(R.string.FeedSuperArticlePrefix);
                }
                TextView messageTextView = viewHolder.messageTextView;
                FeedMessageContext postContext = commentData.getContext();
                String content = postContext.getMessage();
                // The translated text replaces the original only when it is non-empty and the
                // toggle is on.
                if (!TextUtils.isEmpty(postContext.getTranslatedMessage()) && postContext.getTranslationToggle()) {
                    content = postContext.getTranslatedMessage();
                }
                if (commentData.getPinned()) {
                    // A pinned post gets the pin emoji in front, and a null message becomes an
                    // empty string here.
                    content = "📌" + (content!=null ? content : "");
                }
                messageTextView.setText(InputHelper.getInstance().buildMessage(profileName, content, postContext.getMacroArguments(), activity.getEditText()));
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_header_layout, parent, false);
                return new CommentHeaderViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false);
                return new TutorialNotzzCommentViewHolder(this, view);
            }
            case 2: {
                // The view is inflated without a parent, so the layout params on the XML root are
                // not applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_super_bar, null, false);
                return new SuperBarViewHolder(this, view, false);
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notzz_comment_item, parent, false);
                return new TutorialNotzzCommentViewHolder(this, view);
            }
            default:
                // Any type other than 0 to 3 throws, because getItemViewType only returns these
                // four.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Takes at most max(3, superStarLimit) entries from the front of the list and returns them
     * reversed. Example: entries A, B, C and D, with the limit at 0, give C, B, A.
     */
    public final List<SuperStarBean> selectStarComments(int type, List<SuperStarBean> starDataList) {
        List<SuperStarBean> starList = new ArrayList<>();
        if (starDataList == null) {
            return starList;
        }
        int loadCount = starDataList.size();
        int comentCount = superStarLimit < 3 ? 3 : superStarLimit;
        if (loadCount > comentCount) {
            loadCount = comentCount;
        }
        for (int i=0; i<loadCount; i++) {
            SuperStarBean starData = starDataList.get(i);
            FeedComment starComment = starData.lastComment;
            // An entry with no comment gets a placeholder stored back on the bean, so later binds
            // and rank changes find one there.
            if (starComment == null) {
                starComment = createStarComment(starData.postId, starData.userId, starData.getUserName(), starData.getUserIcon(), starData.superFan);
                starData.setLastComment(starComment);
            }
            else {
                // An entry that has a comment takes its name, portrait and super-fan flag from the
                // comment's author, so the bean matches what the row shows.
                FeedStarUser starUser = starComment.getAuthor();
                if (starUser != null) {
                    starData.userName = starUser.getDisplayName();
                    starData.userIcon = starUser.getPortraitUrl();
                    starData.superFan = starUser.getSuperFan();
                }
            }
            // Only the first batch records ids, capped at three. isExpanded passes 1 plus the
            // loaded count, so later batches record none.
            if (type == 1 && repliedIds.size() < 3) {
                repliedIds.add(starComment.getCommentId());
            }
            starList.add(0, starData);
        }
        return starList;
    }

    @Override
    public void toggle() {
        // Position of the super bar row; the first star row sits at offset + 1.
        int offset = comments.size() + 1;
        int changes = 0;
        // Removes rows from the front, where the most recently loaded lower-ranked rows sit, until
        // three remain.
        while (starComments.size() > 3) {
            changes += 1;
            starComments.remove(0);
        }
        // Example: with 2 comments (offset 3), 5 star rows and 2 removed, a selection at 7 moves
        // to 5, while a selection at 4 or 5 was removed and resets to -1.
        if (selectedPosition > offset + changes) {
            selectedPosition -= changes;
        }
        else if (selectedPosition > offset) {
            selectedPosition = -1;
        }
        if (changes > 0) {
            notifyItemRangeRemoved(offset + 1, changes);
        }
    }

    public final void onStarRankChanged(SuperStarBean myStarBean) {
        myStarBean.starCount = 2;
        int orignalRank = myStarBean.rank;
        // The new rank is the bean's 1-based index in the post's superstar list, or 0 when the
        // bean is not in it.
        int newRank =  commentData.getSuperStarList().indexOf( myStarBean) + 1;
        app.log.Logger.FOREST.debug("originalRank: " + orignalRank + ", newRank: " + newRank, new Object[0]);
        // A move upward, or a bean with no rank yet, needs the star rows reordered; any other case
        // only redraws.
        if (orignalRank == 0 || newRank < orignalRank) {
            // A selection past the comments moves by the rank difference: rising from rank 5 to
            // rank 2 shifts it by 3.
            if (selectedPosition > comments.size()) {
                selectedPosition += orignalRank - newRank;
            }
            app.log.Logger.FOREST.debug("myStarBean notifySuperListRankChange", new Object[0]);
            List<SuperStarBean> starDataList = commentData.getSuperStarList();
            int maxIndex = starDataList.size() - 1;
            // Clamps the old rank to the last list index so the loop below stays in bounds.
            int needNotifyIndex = orignalRank > maxIndex ? maxIndex : orignalRank;

            // Entries from the new rank up to the clamped old rank get a placeholder comment if
            // they lack one, so rows that shift have a comment to show.
            for (int i=newRank; i <= needNotifyIndex; i++) {
                SuperStarBean starData = starDataList.get(i);
                if (starData.lastComment == null) {
                    FeedComment starComment = createStarComment(starData.postId, starData.userId, starData.getUserName(), starData.getUserIcon(), starData.superFan);
                    starData.setLastComment(starComment);
                }
            }
            // When the old rank falls inside the loaded star rows, sorting those rows in place is
            // enough. Otherwise the star rows are rebuilt from the first batch, which also drops
            // any rows loaded by expanding.
            if (needNotifyIndex > 0 && needNotifyIndex < starComments.size()) {
                BoostUtils.sortSuperStars(starComments, true, false);
                notifyDataSetChanged();
            }
            else {
                app.log.Logger.FOREST.debug("myStarBean notifySuperListChange()", new Object[0]);
                starComments.clear();
                starComments.addAll(buildStarList(commentData));
                notifyDataSetChanged();
            }
        }
        else {
            notifyDataSetChanged();
        }
        if (myStarBean.userId ==  SysApplication.userId) {
            activity.setStarCount(myStarBean.starCount);
        }
        activity.scrollToPosition(selectedPosition);
        activity.showLoading(false);
        AppHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the post's top comments minus those whose ids selectStarComments recorded, so the
     * filter only has effect once buildStarList has run.
     */
    public final List<FeedComment> extractComments(FeedPostBean feedPost) {
        List<FeedComment> commentList = new ArrayList<FeedComment>();
        if (feedPost == null) {
            return commentList;
        }
        commentList.addAll(filterRepliedComments(feedPost.getTopComments()));
        return commentList;
    }

    /**
     * Null input gives an empty list, and the remaining comments keep their order.
     */
    public final List<FeedComment> filterRepliedComments(List<FeedComment> comments) {
        List<FeedComment> filtered = new ArrayList<FeedComment>();
        if (comments == null) {
            return filtered;
        }
        for (FeedComment comment : comments) {
            if (!repliedIds.contains(comment.getCommentId())) {
                filtered.add(comment);
            }
        }
        return filtered;
    }

    public final void showBoostPopup(View streamLayout, View menuLayout, SuperStarBean streamData, int position) {
        // When the popup moves to another row's views, the boost UI on the previous pair is hidden
        // and the new pair is remembered.
        if (boostLayout != streamLayout || boostCommentLayout != menuLayout) {
            if (boostLayout == streamLayout && boostCommentLayout == menuLayout) {
            }
            else {
                BoostManager.getInstance().hideBoostViews(boostLayout, boostCommentLayout);
                boostLayout = streamLayout;
                boostCommentLayout = menuLayout;
            }
        }
        // Value from BoostUtils for the post's first superstar and this entry. The skip listener
        // is passed only when it is positive.
        int firstSuperStars = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar((SuperStarProvider) commentData), streamData.userId, streamData.starCount);
        int boostPercentage = BoostUtils.getBoostPercent();
        SuperstarBoost.getInstance().bindTutorialButtons(activity, streamData, streamLayout, menuLayout, firstSuperStars, firstSuperStars > 0 ? new TutorialSkipListener(this, streamData) : null, boostPercentage, new TutorialCompleteListener(this, streamData), new TutorialBoostListener(this, streamData), popupEnabled);
        activity.scrollToPosition(position);
    }

    @Override
    public boolean isExpanded() {
        // Loads the next star batch and reports whether more entries remain to load.
        boolean hasMore = false;
        if (commentData != null && commentData.getSuperStarList() != null) {
            List<SuperStarBean> starDataList = commentData.getSuperStarList();
            int loadCount = starDataList.size();
            // At most 20 superstars are ever shown as rows.
            loadCount = loadCount > 20 ? 20 : loadCount;
            int comentCount = starComments.size();
            if (loadCount > comentCount) {
                // The next batch is the up to three entries after those already loaded. Example:
                // with 10 entries and 3 rows loaded, entries 3 to 5 are taken, 6 are then loaded,
                // and true is returned.
                List<SuperStarBean> starList = selectStarComments(1 + comentCount, starDataList.subList(comentCount, (comentCount + 3) > loadCount ? loadCount : (comentCount + 3)));
                int appendCount = starList.size();
                int insertOffset = comments.size() + 1;
                if (selectedPosition > insertOffset) {
                    selectedPosition += appendCount;
                }
                // New rows go in front of the existing star rows, right after the super bar, so a
                // selection among the star rows shifts by the batch size.
                starComments.addAll(0, starList);
                notifyItemRangeInserted(insertOffset + 1, appendCount);
                comentCount += appendCount;
            }
            hasMore = comentCount < loadCount;
        }
        return hasMore;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }
}
