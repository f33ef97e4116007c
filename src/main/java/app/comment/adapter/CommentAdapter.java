/*
 * Feeds one RecyclerView with a single list built from a feed post: row 0 is the post header, then
 * the post's comments, then, when the post has superstars, a "super bar" row followed by superstar
 * rows, each showing that fan's latest comment. setFeedPost rebuilds the top fans before the
 * comments, because the top-fan pass records which comment ids it shows and the comment pass then
 * skips those ids. Every row lookup (getItem, getItemViewType, findTopFanPosition,
 * notifyCommentChanged, isExpanded, toggle) relies on this same offset arithmetic.
 * highlightPosition marks the one row whose boost options are open; it is cleared before each data
 * notification and then rebuilt from the activity's cursor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.advertising.StringUtils;
import app.tracking.Analytics;
import app.session.PostBoost;
import app.session.EventBuilder;
import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiManager;
import api.callback.ApiCallback;
import model.feed.SuperStarBean;
import model.feed.FeedPostBean;
import model.feed.SuperStarProvider;
import app.dalbevia.listener.CommentHeaderViewHolder;
import app.dalbevia.listener.SuperBarViewHolder;
import app.official.download.OfficialAppImages;
import app.account.login.Translator;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.account.login.AccountHelper;
import app.account.login.BoostManager;
import app.ui.widget.ParamMap;
import app.fan.mention.InputHelper;
import app.log.Logger;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

/**
 * 评论适配器
 *
 * 顶部是帖子，接着是评论列表，再是超星 bar 和超星列表
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReplyExpandable {

    /**
     * Number of superstar rows shown before the list is expanded; also the minimum that
     * limitTopFans shows and the size toggle() shrinks back to.
     */
    private static final int SUPERSTAR_DEFAULT_DISPLAY_COUNT = 3 ; // 超星默认展示条目数量
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_SUPERBAR = 2;
    private static final int TYPE_SUPERSTAR = 3;

    public CommentActivity activity;
    /**
     * Comment rows, shown at adapter positions 1 to comments.size(); filled by buildComments, so
     * it never holds a comment already shown in a superstar row.
     */
    public List<FeedComment> comments = new ArrayList<>();
    // 超星列表
    public List<SuperStarBean> topFans = new ArrayList<>();
    public FeedPostBean feedPost;
    /**
     * Set to true by buildTopFans whenever the post has superstars; it decides whether a super bar
     * row sits between the comments and the superstar rows, which shifts every superstar position
     * by one.
     */
    public boolean hasTopFans;
    /**
     * True when the post has more superstars than the default display count; the super bar uses it
     * to decide whether to offer "show less".
     */
    public boolean hasMoreTopFans;
    /**
     * Ids of comments already displayed in the first superstar rows (at most 3, recorded by
     * limitTopFans when startRank is 1); filterNewComments drops these ids from the comment list
     * so the same comment does not appear twice.
     */
    public Set<Long> shownCommentIds = new HashSet<>();
    // 适配器绑定的 recycle view
    public RecyclerView recyclerView ;
    public NotzzCommentViewHolder superStarHolder ; // 超星 holder
    /**
     * Size of topFans just before the last setFeedPost; limitTopFans shows at least this many, so
     * a refresh keeps an expanded list expanded.
     */
    public int topFanCount = 0;
    /**
     * The option layouts of the row whose boost options are open; showSuperStarOptions hides these
     * before it adopts another row's views, so only one row shows options at a time.
     */
    public View optionLayout;
    public View optionCommentLayout;
    public Translator userTaggingHelper;

    // 高亮显示的位置
    public int highlightPosition = -1;

	/**
	 * User ids whose comments get no reply button and no reply links; read once from the player
	 * manager when the adapter is built.
	 */
	public Set<Long> blockedUserIds;

	/**
	 * Only wires up shared state; no rows exist until setFeedPost is called, so at this point
	 * getItemCount counts just the header.
	 */
	public CommentAdapter(CommentActivity activity) {
        this.activity = activity;

        blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();

        updateUserTagging();
        userTaggingHelper = SysApplication.instance.getLanguageManager();
    }

    public FeedComment createPlaceholderComment(long postId, long userId, String userName, String userIcon,
                                 boolean superFan) {
        return new FeedComment().postId(postId)
                .commentId(0L)
                .context(new FeedMessageContext().message("⭐️"))
                .author(new FeedStarUser().userId(userId).displayName(userName).portraitUrl(userIcon).superFan(superFan));
    }

    /**
     * Returns the superstar rows to show for the post and, as a side effect, sets hasTopFans and
     * hasMoreTopFans. An empty or null superstar list leaves both flags unchanged and yields an
     * empty result.
     */
    public final List<SuperStarBean> buildTopFans(FeedPostBean feedPost) {
        List<SuperStarBean> result = new ArrayList<>();
        if (feedPost == null) {
            return result;
        }

        List<SuperStarBean> superstarList = feedPost.getSuperStarList();
        if (superstarList != null && superstarList.size() > 0) {
            hasTopFans = true;
            // Example: 5 superstars against the default of 3 gives true, so the super bar offers
            // "show less".
            hasMoreTopFans = superstarList.size() > SUPERSTAR_DEFAULT_DISPLAY_COUNT;
            // startRank 1 makes limitTopFans record the shown comment ids, which buildComments
            // then filters out.
            result.addAll(limitTopFans(1, superstarList));
        }

        return result;
    }

    /**
     * Replaces all content with the given post and redraws it. The order matters: shownCommentIds
     * is cleared, then topFanCount captures the current row count, then topFans is rebuilt (which
     * refills shownCommentIds), and only then are the comments built, so comments already shown as
     * superstar rows are left out.
     */
    public void setFeedPost(@NonNull FeedPostBean feedPost){

        this.feedPost = feedPost;
        shownCommentIds.clear();
        // Read before topFans.clear(), otherwise topFanCount would always be 0 and an expanded
        // list would collapse back to 3 rows.
        topFanCount = topFans.size();
        topFans.clear();
        topFans.addAll(buildTopFans(this.feedPost));

        comments.clear();
        comments.addAll(buildComments(this.feedPost));

        // Runs after both lists are rebuilt so the tagging data sees the new comments and top
        // fans.
        updateUserTagging();

        //刷新ui
        refresh();
    }

    /**
     * Full redraw that keeps the highlight: the old highlighted row is cleared, every row is
     * rebound, and the highlight is then recomputed from the activity's cursor, because positions
     * may have shifted.
     */
    public void refresh() {
        clearHighlight();

        notifyDataSetChanged();

        restoreHighlight();
    }
    /**
     * 恢复高亮位置
     */
    public final void restoreHighlight(){

        // The cursor is the comment and user ids that the activity remembers for the highlighted
        // row; setCursor(-1, 0, -1) in onPortraitClick is how it gets cleared.
        long cursorCommentId = activity.getCursorCommentId();
        long cursorUserId = activity.getCursorTimestamp();

        // With no cursor, the position stays -1, as clearHighlight left it, and no row is
        // highlighted.
        if (cursorCommentId <= -1 && cursorUserId <= -1){
            return;
        }

        int cursorMode = activity.getCursorMode();

        // Mode 0 searches the superstar rows first and 1 searches the comment rows first, so when
        // the same comment could match in both sections, the mode picks the section.
        if (cursorMode == 0) {
            highlightPosition = findTopFanPosition(cursorCommentId, cursorUserId);

            if (highlightPosition == -1) {
                highlightPosition = findCommentPosition(cursorCommentId, cursorUserId);
            }
        } else {
            highlightPosition = findCommentPosition(cursorCommentId, cursorUserId);
            if (highlightPosition == -1) {
                highlightPosition = findTopFanPosition(cursorCommentId, cursorUserId);
            }
        }
        if (highlightPosition != -1) {
            notifyItemChanged(highlightPosition);
        }
    }

    /**
     * 评论修改后 更新数据
     */
    public void updateUserTagging(){
        // Hands the current comment and top-fan lists to the tagging store; called from the
        // constructor and from setFeedPost after both lists are rebuilt.
        UserTaggingLocal.INSTANCE.updateData(comments,topFans) ;
    }

    /**
     * Maps an adapter position to its data object. Example with 2 comments, a super bar and 3 top
     * fans: position 0 is the post, positions 1–2 are comments, position 3 is the bar (the index
     * becomes -1, so it returns null), and position 4 becomes 4-1-2-1 = 0, which is topFans[0].
     */
    public Object getItem(int position) {
        if (position < 0) {
            return null;
        }

        if (position == 0) {
            // Header
            return feedPost;
        }

        // Skips the header so that position is now an index into comments.
        position -= 1;

        if (position < comments.size()) {
            return comments.get(position);
        }

        // Moves past the comment rows, so the index now starts at the super bar, if there is one.
        position -= comments.size();

        // Skips the super bar row, which has no data object.
        if (hasTopFans) {
            position--;
        }

        if (position >= 0 && position < topFans.size()) {
            return topFans.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {

        int commentSize = comments == null ? 0 : comments.size();
        int topfansSize = topFans == null ? 0 : topFans.size();

        // Header (1) + comments + the super bar when there are top fans + the top fan rows; e.g. 2
        // comments and 3 top fans gives 2+3+1+1 = 7.
        return commentSize + topfansSize + 1 + (hasTopFans ? 1 : 0);
    }

    /**
     * 返回指定位置的 item view 的类型
     *
     * 顶部是帖子
     * 接着是评论列表
     * 再是超星列表
     */
    @Override
    public int getItemViewType(int position) {
        // 默认第一个是帖子头部
        if (position == 0) {
            return TYPE_HEADER;
        }

        // 评论列表
        int commentSize = comments == null ? 0 : comments.size();

        // 超星 bar
        if (hasTopFans && position == commentSize + 1) {
            // Only one bar exists, directly after the last comment: with 2 comments it is at
            // position 3.
            return TYPE_SUPERBAR;
        }

        // 超星列表
        if (position > commentSize + (hasTopFans ? 1 : 0)) {
            // Every position after the comments and the bar is a superstar row; with 2 comments
            // and a bar, positions 4 and up.
            return TYPE_SUPERSTAR;
        }

        // 评论列表
        return TYPE_COMMENT;
    }

    /**
     * Ids equal positions, so the same data gets a different id whenever rows above it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the RecyclerView the adapter is attached to.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
    }

    /**
     * One binder covers all row types. Comment and superstar rows share NotzzCommentViewHolder and
     * are told apart by the type of getItem; the super bar and the header have their own holders.
     * Every listener is either set or set to null on each bind, because holders are recycled
     * between rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        if (position == 0) {
            SysApplication.instance.logDebug("CommentAdapter", "Draw first item");
        }

        // Covers both TYPE_COMMENT and TYPE_SUPERSTAR, since onCreateViewHolder creates this
        // holder for both.
        if (holderBase instanceof NotzzCommentViewHolder) // 处理超星逻辑
        {

            // A null item or a superstar without a comment leaves the recycled holder as it is and
            // returns.
            Object item = getItem(position);
            if (item == null) {
                return;
            }

            NotzzCommentViewHolder commentHolder = (NotzzCommentViewHolder) holderBase;

            FeedComment comment;
            SuperStarBean mySuperStarBean;
            if (item instanceof SuperStarBean) {
                SuperStarBean superStar = (SuperStarBean) item;
                mySuperStarBean = superStar;
                comment = superStar.lastComment;
                if (comment == null) {
                    return;
                }

                // Rank counts up from the bottom, because limitTopFans inserts each bean at the
                // front of topFans: with 7 items, the last row (position 6) is rank 1 and position
                // 4 is rank 3. onBoostCompleted compares against this stored value.
                superStar.rank = getItemCount() - position ;

                EditText editText = activity.getEditText();
                // Uses the same count-minus-position formula as the line above, but reads the
                // position from the holder.
                commentHolder.rankTextView.setText(String.format(commentHolder.context.getString(R.string.top_fan_rank), String.valueOf(commentHolder.adapter.getItemCount() - commentHolder.getAdapterPosition())));
                commentHolder.rankTextView.setVisibility(View.VISIBLE);
                commentHolder.superstarCount.setText(String.valueOf(superStar.starCount));

                // 不是“我的”超星 && 禁用了超星功能时隐藏
                commentHolder.superstarLayout.setVisibility(superStar.userId == SysApplication.userId || !AppHelper.appConfig.getFeed().isBoostDisabled() ? View.VISIBLE : View.GONE);

                // When the author is missing or blocked, the row gets no click listener and the
                // reply preview gets null instead of the top replies.
                FeedStarUser author = comment.getAuthor();

                final long commentId = comment.getCommentId();
                final FeedMessageContext messageContext = comment.getContext();
                // Checks the holder's own blocked-id set, not the adapter's blockedUserIds used
                // for the reply button below.
                boolean blocked = author == null || commentHolder.blockedUserIds.contains(author.getUserId());
                View.OnClickListener clickListener = blocked? null: (it -> commentHolder.openMentionSheet(comment, author, it));
		commentHolder.bindComment(commentId, author, false, messageContext, comment.getCreatedAt(), editText, clickListener);

                // 如果该评论作者已经屏蔽了
		commentHolder.bindReplyPreview(blocked? null : comment.getTopReplies(), editText, clickListener);

            } else if (item instanceof FeedComment) {
                // A plain comment row: no rank and no superstar star count, but the commenter's
                // superstar entry, if getFeedItem finds one, still drives the portrait tag and
                // boost options below.
                comment = (FeedComment) item;
                FeedStarUser starUser = comment.getAuthor();
                long useRid = starUser == null ? 0 : starUser.getUserId();
                // Looks up the commenter's superstar entry by post id and author id; a missing
                // author is looked up with user id 0.
                mySuperStarBean = SysApplication.instance.getFeedItem(0, comment.getPostId(), useRid);
                EditText editText = activity.getEditText();

                // Hidden here explicitly because a recycled holder may last have shown a superstar
                // row.
                commentHolder.rankTextView.setVisibility(View.GONE);
                commentHolder.superstarLayout.setVisibility(View.GONE);

                long commentId = comment.getCommentId();
                FeedStarUser author = comment.getAuthor();
                final FeedMessageContext messageContext = comment.getContext();

                boolean blocked = author == null || commentHolder.blockedUserIds.contains(author.getUserId());
                View.OnClickListener clickListener = blocked?null:(it->commentHolder.openMentionThread(comment, author, it));

                commentHolder.bindComment(commentId, author, true, messageContext, comment.getCreatedAt(), editText, clickListener );
                commentHolder.bindReplyPreview(blocked ? null : comment.getTopReplies(), editText, clickListener);
            } else {
                return;
            }

            View commentLayout = commentHolder.commentLayout;
            LinearLayout optionLayout = commentHolder.superStarOptionLayout;
            ImageView portraitView = commentHolder.getIconImageView();
            String userName;
            long userId;
            boolean isArtist;

            // From here on, both row kinds share the code; a missing author turns into an empty
            // name, user id 0 and non-artist.
            FeedStarUser author = comment.getAuthor();
            if (author == null) {
                userName = "";
                userId = 0;
                isArtist = false;
            } else {
                userName = author.getDisplayName();
                userId = author.getUserId();
                isArtist = author.getArtist();
            }
            long currentUserId = 0;
            int starCount = 0;
            // An empty display name leaves currentUserId and starCount at 0, which turns both
            // showTag and approved off.
            if (mySuperStarBean != null && !TextUtils.isEmpty(userName)) {
                currentUserId = mySuperStarBean.userId;
                starCount = mySuperStarBean.starCount;
            }

            // The superstar tag applies only to non-artists whose superstar entry has a user id
            // and at least one star.
            boolean showTag = !isArtist && currentUserId > 0 && starCount > 0;
            boolean approved = currentUserId > 0 && currentUserId == SysApplication.userId;

            // Only the highlighted row has its options shown; every other tagged row has its
            // option views hidden, so a recycled holder does not keep another row's open options.
            if (showTag) {
                mySuperStarBean.userName = userName;

                // 高亮位置显示超星选项，否则隐藏
                if (position == highlightPosition){
                    showSuperStarOptions(optionLayout, commentLayout, mySuperStarBean, position);
                }else{
                    BoostManager.getInstance().hideBoostViews(optionLayout, commentLayout);
                }
            }

            // The portrait listener gets the values computed above and the position, so a tap can
            // toggle options or boost for this exact row.
            FanReplyItemClickListener itemClickListener = new FanReplyItemClickListener(this, comment, isArtist, showTag, approved, optionLayout, commentLayout, position, mySuperStarBean);
            portraitView.setOnClickListener(itemClickListener);

            TextView replyButton = commentHolder.replyButton;
            // Placeholder comments (id 0) and comments by blocked authors get no reply button and
            // no "more replies" link, and tapping the comment body does nothing.
            if (comment.getCommentId() == 0 || blockedUserIds.contains(userId)) {
                replyButton.setVisibility(View.GONE);
                commentHolder.bindReplyMore(0, null);
                commentLayout.setOnClickListener(null);
            } else {
                replyButton.setVisibility(View.VISIBLE);
                // The reply button, the "more replies" link and a tap on the comment body all open
                // the same comment screen. For non-artist authors they pass the author as a
                // mention target; artists get no mention. Each one also turns off auto-scroll in
                // the activity.
                replyButton.setOnClickListener(it -> {
                    ParamMap params;
                    if (isArtist) {
                        params = null;
                    } else {
                        params = new ParamMap();
                        params.add("mentionUserId", userId);
                        params.add("mentionName", userName);
                    }

                    BoostUtils.openFeedCommentModel(activity, comment, params);
                    activity.setSuppressAutoScroll(true);
                });
                commentHolder.bindReplyMore(comment.getReplyCount(), (v) -> {
                    ParamMap params;
                    if (isArtist) {
                        params = null;
                    } else {
                        params = new ParamMap();
                        params.add("mentionUserId", userId);
                        params.add("mentionName", userName);
                    }

                    BoostUtils.openFeedCommentModel(activity, comment, params);
                    activity.setSuppressAutoScroll(true);
                });

                // A body tap also logs a thread-tap event with the post and comment ids and closes
                // the holder's open sub-layouts before the screen opens.
                commentLayout.setOnClickListener(it -> {
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.withPostIdValue(feedPost.getPostId());
                    eventBuilder.withCommentId(comment.getCommentId());

                    analytics.track("CommentThreadTap", eventBuilder);
                    commentHolder.hideLayouts();
                    ParamMap params;
                    if (isArtist) {
                        params = null;
                    } else {
                        params = new ParamMap();
                        params.add("mentionUserId", userId);
                        params.add("mentionName", userName);
                    }

                    BoostUtils.openFeedCommentModel(activity, comment, params);
                    activity.setSuppressAutoScroll(true);
                });
            }

            // 处理翻译相关逻辑
            commentHolder.setTranslating(false);
            // The label shows the action a tap would take: "original" while the translation is
            // showing, "translation" otherwise.
            String translationText = activity.getString(
                    comment.getContext().getTranslationToggle()
                            ? R.string.OriginalTap
                            : R.string.TranslationTap);
            commentHolder.setTranslateText(translationText);

            // Toggles one comment between original and translated text. The first request has no
            // translated text yet, so it shows a progress state and asks the translator, and the
            // callback completes it. Later toggles reuse the stored translation and only flip the
            // flag and rebind the row.
            commentHolder.setTranslateListener(it -> {
                long commentId = comment.getCommentId();
                FeedMessageContext messageContext = comment.getContext();
                EventBuilder eventBuilder = new EventBuilder();

                if (!messageContext.getTranslationToggle()) {
                    // A null translated message means the text was never fetched; an empty one
                    // counts as already fetched.
                    if (messageContext.getTranslatedMessage() == null) {
                        commentHolder.setTranslating(true);
                        userTaggingHelper.translateComment(comment,
                                new CommentTranslationCallback(this, messageContext, comment));
                    } else {
                        // notifyCommentChanged rebinds both the comment row and any superstar row
                        // showing this comment, so the two stay in step.
                        messageContext.setTranslationToggle(true);
                        notifyCommentChanged(comment.getCommentId());
                    }
                    eventBuilder.withStatus("Translation");
                } else {
                    messageContext.setTranslationToggle(false);
                    notifyCommentChanged(comment.getCommentId());
                    eventBuilder.withStatus("Original");
                }
                // The locale is added to the event only when it is not empty.
                String language = messageContext.getLocale();
                if (!TextUtils.isEmpty(language)) {
                    eventBuilder.withLanguage(language);
                }
                eventBuilder.withContextId(commentId);
                eventBuilder.withPostIdValue(comment.getPostId());

                Analytics analytics = SysApplication.instance.getAmplitude();
                analytics.track("CommentTranslateTap", eventBuilder);
            });

            // 处理删除、屏蔽逻辑
            boolean isAdmin = SysApplication.instance.isAdminUser();
            // Only the author or an admin may delete or block, and never on a placeholder (id 0).
            boolean deletable = (author != null && SysApplication.userId == author.getUserId()) || isAdmin;
            deletable = deletable && comment.getCommentId() > 0;
            LinearLayout  deleteBtn = commentHolder.getDeleteLayout();
            LinearLayout blockBtn = commentHolder.getBlockLayout();
            if (deletable) {
                deleteBtn.setOnClickListener(it -> {
                    // With no network, the tap does nothing; the helper's true argument appears to
                    // request the toast.
                    if (!SysApplication.instance.checkNetworkAndToast(true)) {
                        return;
                    }

                    commentHolder.hideLayouts();
                    // The server request is sent and the comment is removed locally right away,
                    // without waiting for the response.
                    deleteComment(comment.getCommentId(), false, null);
                    removeComment(comment);
                });

                // Asks for a reason first; the callback gets both label strings so it can tell
                // which one was chosen.
                blockBtn.setOnClickListener(it -> {
                    String spam = activity.getString(R.string.feed_block_spam);
                    String abusive = activity.getString(R.string.feed_block_abusive);
                    BoostUtils.showConfirmDialogWithActions(activity, activity.getString(R.string.feed_block_message), spam, abusive,
                            new CommentActionCallback(this, spam, abusive, commentHolder, comment));
                });
	    } else {
                // Cleared so a recycled holder cannot keep the delete or block action of an
                // earlier row.
                deleteBtn.setOnClickListener(null);
                blockBtn.setOnClickListener(null);
            }
        } else if (holderBase instanceof SuperBarViewHolder) {
            /* 显示超星 bar */
            int totalSuperStarNum = feedPost.getSuperStarList().size();
            // The bar works against at most 20 superstars, the same cap isExpanded uses. Example:
            // 10 superstars and 3 shown gives 10 > 3, so "show more" is offered.
            int shownNum = Math.min(totalSuperStarNum, 20);
            SuperBarViewHolder superBarViewHolder =  (SuperBarViewHolder) holderBase ;
            // "show more" depends on the rows currently shown, "show less" on whether the post has
            // more than the default three.
            boolean canShowMore = shownNum > topFans.size();
            boolean canBoost = hasMoreTopFans;
            superBarViewHolder.setShowMore(canShowMore);
            // The activity's saved draft text and name are passed into the bar holder on each
            // bind.
            superBarViewHolder.setShowLess(canBoost);
            superBarViewHolder.setSavedText(activity.savedText);
            superBarViewHolder.setSavedName(activity.savedName);

        } else if (holderBase instanceof CommentHeaderViewHolder) {
            // The header binds only when a post is set; before setFeedPost, the header row stays
            // empty.
            CommentHeaderViewHolder holder = (CommentHeaderViewHolder) holderBase;
            FeedPost feedPost = this.feedPost;
            if (feedPost != null) {
                // "show more" for the header appears only until the activity is initialized, and
                // only when the engagement count exceeds the loaded top comments.
                boolean canShowMore = !CommentActivity.initialized
                        && feedPost.getEngagementCount() > this.feedPost.getTopCommentList().size();
                holder.setShowMore(canShowMore);
                holder.updateViews();
                holder.setCreatedAt(this.feedPost.getCreatedAt());
                // The header text is the prefix from getArtistName, plus the subscriber-only
                // suffix for subscriber posts, then the message; buildMessage joins them and
                // applies the macro arguments.
                String postBackground = OfficialAppImages.instance.getArtistName(activity);
                if (this.feedPost.getSubscriberOnly()) {
                    StringBuilder builder = new StringBuilder(postBackground);
                    builder.append(" ");
                    builder.append(activity.getString(R.string.FeedSuperArticlePrefix));
                    postBackground = builder.toString();
                }
                TextView contentView = holder.messageTextView;
                FeedMessageContext messageContext = feedPost.getContext();
                // The translated text replaces the original only when it is non-empty and the
                // toggle is on.
                String text = messageContext.getMessage();
                if (!TextUtils.isEmpty(messageContext.getTranslatedMessage())
                        && messageContext.getTranslationToggle()) {
                    text = messageContext.getTranslatedMessage();
                }
                // A pinned post gets the pin prefix; a null message becomes an empty string here,
                // so the prefix still shows.
                if (feedPost.getPinned()) {
                    StringBuilder builder = new StringBuilder("📌");
                    builder.append(text != null ? text : "");
                    text = builder.toString();
                }
                EditText editText = activity.getEditText();
                contentView.setText(InputHelper.getInstance().buildMessage(postBackground, text,
                        messageContext.getMacroArguments(), editText));
                // LinkMovementMethod is needed for clickable spans in the built message to react
                // to taps.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }


    // 超星赠送完成后刷新排名
    public final void onBoostCompleted(SuperStarBean bean) {
        // bean.rank was stored during the last bind (0 if the bean was never bound); newRank is
        // its 1-based place in the post's superstar list, which comes out as 0 when the bean is
        // not in it.
        int originalRank = bean.rank;
        int newRank = 1 + feedPost.getSuperStarList().indexOf(bean);
        Logger.FOREST.debug("originalRank: " + originalRank + ", newRank: " + newRank);

        // A bean never shown, or one that moved up (e.g. rank 5 to 2), goes through a partial rank
        // update over ranks 2–5; otherwise the whole list is redrawn.
        if (originalRank == 0 || newRank < originalRank) {
            notifySuperListRankChange(newRank, originalRank);
        } else {
            refresh();
        }
        // When the boosted bean is the current user's, the activity's own star count is updated
        // too.
        if (bean.userId == SysApplication.userId) {
            activity.updateMyStar(bean.starCount);
        }

        // Scrolls to the highlighted row, which the refresh just recomputed.
        activity.scrollToComment(highlightPosition);
        activity.showLoadingDialog(false);
        AppHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts a match in topFans to an adapter position: comments + bar + index + header.
     * Example: 2 comments, a bar and i = 0 give 4, matching getItem. It relies on every shown bean
     * having a lastComment with an author, which limitTopFans and the placeholder builder provide.
     */
    public final int findTopFanPosition(long cursorId, long cursorUserId) {
        for (int i = 0; i < topFans.size(); i++) {
            if (topFans.get(i).lastCommentId == cursorId && topFans.get(i).lastComment.getAuthor().getUserId() == cursorUserId) {
                return comments.size() + (hasTopFans ? 1 : 0) + i + 1;
            }
        }
        return -1;
    }

    /**
     * Returns index + 1 because the header takes position 0; -1 when no comment matches both ids.
     */
    public final int findCommentPosition(long cursorId, long cursorUserId) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getCommentId() == cursorId && comments.get(i).getAuthor().getUserId() == cursorUserId) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Sends a delete request for one comment, optionally blocking its author with a reason. Ids of
     * 0 or below (placeholders or unsaved comments) are ignored without any request.
     */
    public final void deleteComment(long commentId, boolean blocking, String message) {
        if (commentId <= 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(commentId));
        // Block fields are sent only when blocking, with blockUser carrying the string "true".
        if (blocking) {
            params.put("blockUser", String.valueOf(blocking));
            params.put("blockReason", message);
        }

        DeleteCommentCallback callback = new DeleteCommentCallback(this);
        // Every key and value, including the account and session fields, goes through
        // StringUtils.encode before it is sent.
        Map<String, String> encodedParams = new HashMap<String, String>();
        try {
        	String ak="account";
            String key = StringUtils.encode(ak);
            String user = StringUtils.encode(AccountHelper.instance.getUserAccount());
            encodedParams.put(key, user);
            String sk = "packagename";
            String s =StringUtils.encode(sk);
            String ticket = StringUtils.encode(ApiManager.getInstance().getSessionTicket());
            encodedParams.put(s, ticket);
            for (String k: params.keySet()) {
                String encodedKey = StringUtils.encode(k);
                String encodedValue = StringUtils.encode(params.get(k));
                encodedParams.put(encodedKey, encodedValue);
            }
        } catch (Exception ex) {
            // If encoding fails partway, the error is only logged and the request below still goes
            // out with whatever entries were added before the failure.
            Logger.FOREST.logError(ex, "deleteCommentMessage - ex: ");
        }
        // The response goes to DeleteCommentCallback, which wraps this adapter's own callback.
        StringUtils.getApi().commentMsgDelete(SysApplication.instance.getOfficialPackageName(), encodedParams)
                .enqueue(new app.feed.task.DeleteCommentCallback(callback));
    }

    /**
     * Removes a deleted comment from every local copy of the post: the comment list, both
     * top-comment lists of the post, and any superstar entry that displayed it, which falls back
     * to a placeholder. Ids below 1 are ignored. It changes data and publishes the post to the
     * view model but calls no notify method itself.
     */
    public final void removeComment(FeedComment comment) {
        if (comment == null) {
            return;
        }

        Long cid = comment.getCommentId();
        // Boxed Long is compared with equals below, because == on two Long objects compares
        // references.
        if (cid == null || cid < 1) {
            return;
        }

        // Removal through the iterator, stopping at the first match, keeps the loop valid while
        // the list changes.
        Iterator<FeedComment> itor = comments.iterator();
        while (itor.hasNext()) {
            if (cid.equals(itor.next().getCommentId())) {
                itor.remove();
                break;
            }
        }

        // Each loop removes the match from the list it is iterating and stops at once; continuing
        // after the removal would throw a ConcurrentModificationException.
        List<FeedComment> cl = feedPost.getTopComments();
        for (FeedComment fc : cl) {
            if (cid.equals(fc.getCommentId())) {
                feedPost.getTopComments().remove(fc);
                break;
            }
        }

        cl = feedPost.getTopCommentList();
        for (FeedComment fc : cl) {
            if (cid.equals(fc.getCommentId())) {
                feedPost.getTopCommentList().remove(fc);
                break;
            }
        }

        // The comment and its replies all leave the counts: a comment with 4 replies lowers both
        // counts by 5.
        int newCommentCount = feedPost.getCommentCount() - 1 - comment.getReplyCount();
        feedPost.setCommentCount(newCommentCount);
        int newEngagementCount = feedPost.getEngagementCount() - 1 - comment.getReplyCount();
        feedPost.setEngagementCount(newEngagementCount);

        // make sure that the item is shown properly in top fans
        for (int i = 0; i < topFans.size(); i++) {
            // topFans holds the same bean objects as the post's superstar list, so once this
            // comment is reset its id becomes 0 and the same object will not match again in the
            // loops below; those only catch different comment objects.
            FeedComment fc = topFans.get(i).lastComment;
            if (cid.equals(fc.getCommentId())) {
                topFans.get(i).lastCommentId = 0;
                resetToPlaceholder(fc);
                break;
            }
        }

        // Unlike the topFans loop, this list may hold beans that were never displayed, so
        // lastComment can be null here.
        for (int i = 0; i < feedPost.getSuperStarList().size(); i++) {
            FeedComment fc = feedPost.getSuperStarList().get(i).lastComment;
            if (fc != null && cid.equals(fc.getCommentId())) {
                feedPost.getSuperStarList().get(i).lastCommentId = 0;
                resetToPlaceholder(fc);

                break;
            }
        }

        // The activity's own superstar entry may keep a separate comment object, so it is reset as
        // well.
        SuperStarBean mySuperstarBean = activity.getMySuperstar();

        if (mySuperstarBean != null) {
            FeedComment fc = mySuperstarBean.lastComment;
            if (fc != null && cid.equals(fc.getCommentId())) {
                mySuperstarBean.lastCommentId = 0;
                resetToPlaceholder(fc);
            }
        }

        // Publishes the changed post through the shared view model.
        SysApplication.instance.getPostViewModel().selectPost(feedPost);
    }

    /**
     * 给某人点超星, 成功后刷新标签
     * @param itemView
     * @param optionView
     * @param superStarBean
     * @param position
     */
    public final void boostSuperStar(View itemView,View optionView,SuperStarBean superStarBean,int position){

        // Boosts the given superstar through the shared boost helper with the argument 1;
        // StarBoostListener gets the bean and position to update the row. The two view parameters
        // are not used.
        SuperstarBoost superstarBoost = SuperstarBoost.getInstance();
        superstarBoost.callBoostApi(superStarBean,1,new StarBoostListener(this,superStarBean,position));

    }

    // 刷新超星排名
    public void notifySuperListRankChange(int startRank, int endRank) {
        // Fills in placeholder comments for the superstar list entries whose ranks changed, then
        // either re-sorts the rows already shown or rebuilds them from the post.
        Logger.FOREST.debug("myStarBean notifySuperListRankChange");
        List<SuperStarBean> bean = feedPost.getSuperStarList();

        // The upper bound is capped at the last index; e.g. with 4 superstars and endRank 5, the
        // loop stops at index 3.
        int maxRank = bean.size() - 1;
        int max = endRank > maxRank ? maxRank : endRank;
        // The loop uses the rank values directly as list indices, from startRank up to the capped
        // bound.
        for (int i = startRank; i <= max; ++i) {
            SuperStarBean starBean = bean.get(i);
            if (starBean.lastComment == null) {
                starBean.setLastComment(createPlaceholderComment(starBean.postId, starBean.userId, starBean.getUserName(), starBean.getUserIcon(), starBean.superFan));
            }
        }

        // When the changed range lies inside the rows already shown, sorting the existing rows is
        // enough; otherwise (including max 0, as after a first boost with originalRank 0) the rows
        // are rebuilt with buildTopFans.
        if (max > 0 && max < topFans.size()) {
            BoostUtils.sortSuperStars(topFans, true, false);
            refresh();
        } else {
            Logger.FOREST.debug("myStarBean notifySuperListChange()");

            topFans.clear();
            topFans.addAll(buildTopFans(feedPost));
            refresh();
        }
    }

    // 显示超星 list
    public final List<SuperStarBean> limitTopFans(int startRank, List<SuperStarBean> actualList) {
        // Takes up to max(topFanCount, 3) beans from the list, gives each one a comment to show,
        // and returns them in reverse order, because each bean is inserted at index 0; so rank 1
        // ends up last, at the bottom of the adapter. A null list gives an empty result.
        List<SuperStarBean> list = new ArrayList<>();
        if (actualList == null) {
            return list;
        }

        int actualSize = actualList.size();
        int displaySize = actualSize;
        // Example: topFanCount 6 and 10 beans shows 6; topFanCount 0 and 2 beans shows 2.
        int size = topFanCount > SUPERSTAR_DEFAULT_DISPLAY_COUNT ? topFanCount : SUPERSTAR_DEFAULT_DISPLAY_COUNT;
        if (actualSize > size) {
            displaySize = size ;
        }
        for (int i = 0; i < displaySize; ++i) {

            SuperStarBean starBean = actualList.get(i);
            FeedComment comment = starBean.lastComment;
            if (comment == null) {
                comment = createPlaceholderComment(starBean.postId, starBean.userId, starBean.getUserName(), starBean.getUserIcon(),
                        starBean.superFan);
                starBean.setLastComment(comment);
            } else {
                FeedStarUser user = comment.getAuthor();
                if (user != null) {
                    starBean.userName = user.getDisplayName();
                    starBean.userIcon = user.getPortraitUrl();
                    starBean.superFan = user.getSuperFan();
                }
            }

            // Only the initial build (startRank 1) records ids, and at most 3; placeholder ids (0)
            // are recorded too.
            if (startRank == 1 && shownCommentIds.size() < 3) {
                shownCommentIds.add(comment.getCommentId());
            }
            // Inserting at the front reverses the order: beans A, B, C come out as C, B, A.
            list.add(0, starBean);
        }

        return list;
    }

    /**
     * Turns a comment object into a placeholder in place, so every list that refers to it shows
     * the change. Id 0 also disables replies and deletion for it in the binder.
     */
    public final void resetToPlaceholder(FeedComment comment) {
        if (comment == null) {
            return;
        }

        // Clears the reply count and the top replies so the row shows no reply links.
        comment.commentId(0L).replyCount(0).topReplies(null);
        FeedMessageContext context = comment.getContext();
        if (context != null) {
            context.setMessage("\u2b50\ufe0f");
            context.setMacroArguments(null);
        }
    }

    /**
     * Returns the comments whose ids are not in shownCommentIds, keeping their order; a null
     * source gives an empty list.
     */
    public final List<FeedComment> filterNewComments(List<FeedComment> source) {
        List<FeedComment> list = new ArrayList<>();
        if (source == null) {
            return list;
        }

        for (FeedComment comment : source) {
            if (!shownCommentIds.contains(comment.getCommentId())) {
                list.add(comment);
            }
        }

        return list;
    }

    /**
     * Comment rows are the post's top comment list minus those already shown in superstar rows;
     * this relies on buildTopFans having run first.
     */
    public final List<FeedComment> buildComments(FeedPostBean feedPost) {
        List<FeedComment> result = new ArrayList<>();
        if (feedPost == null) {
            return result;
        }

        result.addAll(filterNewComments(feedPost.getTopCommentList()));

        return result;
    }

    // Super Bar 加载更多超星
    @Override
    public boolean isExpanded() {
        // Loads up to 3 more superstar rows, never going past 20, and returns whether more remain.
        // With no post or no superstar list, it returns false without logging an event.
        if (feedPost == null || feedPost.getSuperStarList() == null) {
            return false;
        }

        List<SuperStarBean> list = feedPost.getSuperStarList();

        int n = list.size();
        // Example: 10 superstars and 3 shown: the range is 3 to 6, 3 rows are added, and 6 < 10
        // returns true.
        int max = n > 20 ? 20 : n;
        int shownCount = topFans.size();
        if (max > shownCount) {
            // At most 3 rows per tap, clipped at the cap.
            int to = shownCount + 3;
            if (to > max) {
                to = max;
            }

            // startRank is greater than 1 here, so these rows add no ids to shownCommentIds and
            // the comment list is left alone.
            List<SuperStarBean> starBeans = limitTopFans(shownCount + 1, list.subList(shownCount, to));
            int added = starBeans.size();
            // Position of the super bar; the new rows go right below it because the next ranks are
            // inserted at the front of topFans.
            int startIndex = comments.size() + 1;
            topFans.addAll(0, starBeans);
            clearHighlight();
            // Only the new range is announced, and the highlight is cleared before and restored
            // after, because the insert shifts highlighted positions.
            notifyItemRangeInserted(startIndex + 1, added);
            restoreHighlight();
            shownCount += added;
        }

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withPostIdValue(feedPost.getPostId());
        builder.withState(shownCount);
        builder.withPage("feed");
        analytics.track("CommentMoreTap", builder);

        // shownCount now includes the rows just added.
        return shownCount < max;
    }
    /**
     * Clears highlightPosition, which is -1 when no row is highlighted, and rebinds the previously
     * highlighted row so it draws without open options.
     */
    public void clearHighlight() {
        int previousPosition = highlightPosition;
        highlightPosition = -1;
        // When nothing was highlighted, previousPosition is -1.
        notifyItemChanged(previousPosition);
    }

    // 头像点击
    public void onPortraitClick(FeedComment comment, boolean isArtist, boolean isSuperfan, boolean isSuperstar, View optionLayout, View optionCommentLayout, int position, SuperStarBean mySuperStarBean, View view){
        // Logs the tap with a type: artist is admin, superfan or superstar is boosted, anything
        // else is unboosted.
        Analytics analytics = SysApplication.instance.getAmplitude() ;
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withPostIdValue(feedPost.getPostId());
        eventBuilder.withCommentId(comment.getCommentId());

        String type = PostBoost.unboosted.toString();
        if (isArtist) {
            type = PostBoost.admin.toString();
        } else if (isSuperfan || isSuperstar) {
            type = PostBoost.boosted.toString();
        }

        eventBuilder.withType(type);
        analytics.track("CommentPortraitTap", eventBuilder);

        // Superfans toggle the boost options on this row; superstars who are not superfans get a
        // direct boost; every other tap only logs.
        if (isSuperfan){
            // 切换显示、隐藏
            if (optionLayout.getVisibility() == View.VISIBLE) {
                // 隐藏选项
                activity.setCursor(-1, 0, -1);
                highlightPosition = -1;
                BoostManager.getInstance().hideBoostViews(optionLayout, optionCommentLayout);

            } else {
                // Stores this row as the cursor so refreshes can restore the highlight; the middle
                // argument is 0 for rows below the super bar and 1 for comment rows.
                activity.setCursor(comment.getCommentId(), position > comments.size() + 1 ? 0 : 1, comment.getAuthor().getUserId());
                highlightPosition = position;
                showSuperStarOptions(optionLayout ,optionCommentLayout, mySuperStarBean, position);
            }
        }else {
            // A direct single boost, with no options shown.
            if (isSuperstar){
                SuperstarBoost.getInstance().callBoostApi(mySuperStarBean, 1, new StarBoostListener(this, mySuperStarBean, position));
            }
        }
    }

    // 显示超星选项
    public final void showSuperStarOptions(final View optionLayout, final View optionCommentLayout, final SuperStarBean superStarBean, final int position) {
        // When a different row opens options, the previous row's option views are hidden first and
        // this row's are remembered.
        if (optionLayout != this.optionLayout || optionCommentLayout != this.optionCommentLayout) {
            if (this.optionLayout != optionLayout || this.optionCommentLayout != optionCommentLayout) {
                BoostManager.getInstance().hideBoostViews(this.optionLayout, this.optionCommentLayout);
                this.optionLayout = optionLayout;
                this.optionCommentLayout = optionCommentLayout;
            }
        }
        // Works out the stars this bean would need to reach first place against the post's current
        // first superstar; a value of 0 or less hides that menu entry, since no listener is
        // passed.
        int boostTop1 = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar((SuperStarProvider) feedPost), superStarBean.userId, superStarBean.starCount);
        int boostTop1Percent = BoostUtils.getBoostPercent();
        SuperstarBoost instance = SuperstarBoost.getInstance();
        // The percent-based option gets a listener only when its percentage is positive.
        instance.bindBoostButtons(activity, superStarBean, optionLayout, optionCommentLayout, boostTop1, boostTop1 <= 0 ? null : new BoostMenuListener(this, superStarBean), boostTop1Percent, boostTop1Percent > 0 ? new BoostMenuFallbackListener(this, superStarBean) : null, new PortraitBoostListener(this, superStarBean));
        // Scrolls so the row with the open options is visible.
        activity.scrollToComment(position);
    }

    /**
     * Shrinks the superstar rows back to 3. It removes from the front of topFans, where expanded
     * rows were inserted, so the original top three stay.
     */
    @Override
    public void toggle() {
        int len = comments.size() + 1;
        int count = 0;
        // Example: 9 shown means 6 are removed and 3 remain.
        while (topFans.size() > SUPERSTAR_DEFAULT_DISPLAY_COUNT) {
            topFans.remove(0); // first
            count++;
        }
        if (count > 0) {
            // Counts the super bar, so len is the position of the first superstar row: with 2
            // comments, 4.
            len += 1; // header card
            clearHighlight();
            // A single range removal keeps the remaining rows without a full redraw; nothing is
            // notified when nothing was removed.
            notifyItemRangeRemoved(len, count);
            restoreHighlight();
        }

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withPostIdValue(feedPost.getPostId());
        // The logged state is the count left after collapsing, which is always 3.
        builder.withState(3);
        builder.withPage("feed");
        analytics.track("CommentMoreTap", builder);
    }

    // 刷新指定评论所在的条目
    public final void notifyCommentChanged(long commentId) {
        // Rebinds each row showing this comment, both the comment row (index + 1) and the
        // superstar row, stopping at the first match in each section.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getCommentId() == commentId) {
                notifyItemChanged(i + 1);
                break;
            }
        }

        for (int i = 0; i < topFans.size(); i++) {
            FeedComment fc = topFans.get(i).lastComment;
            if (fc != null && fc.getCommentId() == commentId) {
                // Superstar rows start after the header, the comments and the bar: with 2
                // comments, topFans[0] is at 0 + 2 + 2 = 4.
                notifyItemChanged(comments.size() + i + 2);
                break;
            }
        }
    }


    /**
     * Creates one of three holders: comment and superstar rows share one layout and holder class,
     * while the bar and the header each have their own.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder ;

        switch (viewType){

            // Both types use the same holder; onBindViewHolder tells them apart by the item's
            // type.
            case TYPE_COMMENT:
            case TYPE_SUPERSTAR:
                /** 评论条目 & 超星列表 */
                viewHolder = new NotzzCommentViewHolder(this, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notzz_comment_item, parent, false));
                break;

            case TYPE_SUPERBAR:
                /** 显示超星标签 */
                viewHolder = new SuperBarViewHolder(this, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notzz_comment_super_bar, parent, false));
                break;

            case TYPE_HEADER:
                /** 帖子 */
                viewHolder =  new CommentHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comment_header_layout, parent, false));
                break;

            // getItemViewType only returns the four defined types, so any other value means a
            // caller passed an invalid type.
            default:
                throw new RuntimeException("there is no type that matches the type "+ viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }
}
