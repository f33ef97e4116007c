/*
 * Binds one comment or reply row and handles the actions on it: long-press options, deleting,
 * blocking and unblocking, translation, and opening the reply thread. The adapter calls
 * bindComment (directly or through bindSuperComment), then bindReplyButtons and bindClickActions.
 * onLongClick and the dialogs it opens act on the same bound item. Each adapter holds a reference
 * (pendingHolder or commentHolder) to the one holder whose delete options are open, and
 * onLongClick updates it. The set of hidden user ids is fetched once per holder and decides, in
 * every bind method, whether the author's content is replaced and actions suppressed. The static
 * helpers let code outside the class reach the private context and translation toggle.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import app.advertising.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import api.callback.ApiManager;
import model.feed.SuperStarBean;
import app.model.ActionType;
import app.model.ActionPayload;
import app.comment.adapter.DalbeViaCommentAdapter;
import app.comment.adapter.DalbeViaReplyAdapter;
import app.dalbevia.listener.BlockCommentClickListener;
import app.dalbevia.listener.DeleteCommentCallback;
import app.dalbevia.listener.CommentDeleteAction;
import app.dalbevia.listener.UnhideCommentAction;
import app.dalbevia.listener.TranslationCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import app.official.download.OfficialAppImages;
import app.account.login.Translator;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import app.ui.widget.ClickableLinkMovement;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * One row of the fan feed comment list. The same holder class serves both DalbeViaCommentAdapter
 * and DalbeViaReplyAdapter, so every adapter-specific path checks the adapter type first. Views are
 * rebound on recycling, so each bind method resets the visibility and listeners it touches.
 */
public class DalbeViaCommentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_comment)       public View commentLayout;
    @BindView(R.id.layout_delete)        public View deleteLayout;
    @BindView(R.id.layout_block)         public View blockLayout;
    @BindView(R.id.comment_time)         public TextView timeTextView;
    @BindView(R.id.comment_message)      public TextView messageTextView;
    @BindView(R.id.comment_torbetro)      public ImageView torbetroImageView;
    @BindView(R.id.comment_rank)         public TextView rankTextView;
    @BindView(R.id.comment_icon)         public ImageView iconImageView;
    @BindView(R.id.comment_subIcon)      public View subIconView;
    @BindView(R.id.superstarOptionLayout) public View superStarOptionLayout;
    @BindView(R.id.comment_reply)        public TextView replyButton;
    @BindView(R.id.superstar_count)      public TextView superstarCount;
    @BindView(R.id.superstarLayout)      public View superstarLayout;

    @BindView(R.id.comment_translate)    public TextView translateTextView;
    @BindView(R.id.pb_translate)         public ProgressBar pbTranslate;

    @BindView(R.id.comment_reply_layout)         public View replyLayout;
    @BindView(R.id.comment_reply_message)        public TextView replyMessageTextView;
    @BindView(R.id.comment_reply_torbetro)        public ImageView replyTorbetroImageView;
    @BindView(R.id.comment_reply_more)           public TextView replyMoreTextView;
    @BindView(R.id.tv_debug_id)                  public TextView debugId;

    /**
     * Display options taken from the application singleton in the constructor: the first for
     * torbetro images (main and top-reply views), the second for the round author avatar.
     */
    public DisplayImageOptions torbetroImageLoader, iconImageLoader;
    public View itemView;
    /**
     * Either a DalbeViaCommentAdapter or a DalbeViaReplyAdapter; every method that needs adapter
     * state checks the runtime type before casting.
     */
    private RecyclerView.Adapter adapter;

    private Context context;
    /**
     * User ids whose content is hidden. Fetched once in the constructor and read on every bind and
     * long press.
     */
    public Set<Long> blockedUserIds;

    /**
     * Binds views before anything touches them, so ButterKnife.bind must stay first after super.
     * The default click on commentLayout only closes delete options; bindClickActions later
     * replaces it for comment-list rows.
     */
    public DalbeViaCommentHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
        this.torbetroImageLoader = SysApplication.instance.getImageOptions();
        this.iconImageLoader = SysApplication.instance.getAvatarOptions();
        context = itemView.getContext();
        this.adapter = adapter;
        this.itemView = itemView;
        commentLayout.setOnClickListener(v -> hideDeleteOptions());

        // The reply label is a separator plus the localized "reply" string, with a different
        // separator prefix when the layout is right-to-left.
        String replyText = (SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e") + context.getString(R.string.reply);
        replyButton.setText(replyText);
        superStarOptionLayout.setVisibility(View.GONE);

        String officialAppName = OfficialAppImages.instance.getArtistName(context);
        TextView optionMessageTextView = itemView.findViewById(R.id.tvBoostOptionMessage);
        // When the artist name equals the literal "Sample Artist", the generic everyone message is
        // used; otherwise boost_message is formatted with the artist name.
        String format = "Sample Artist".equals(officialAppName) ? context.getString(R.string.boost_message_everyone) : String.format(context.getString(R.string.boost_message), officialAppName);
        optionMessageTextView.setText(format);
        OfficialAppImages.instance.displayRoundedImage(context, (ImageView) itemView.findViewById(R.id.comment_reply_icon));
    }

    /**
     * The block option uses INVISIBLE rather than GONE, so it keeps its space in the layout when
     * only delete is offered.
     */
    private void showDeleteOptions(boolean showBlock) {
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(showBlock ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resets both option views. bindComment calls it first so a recycled holder never shows
     * options left from a previous item.
     */
    public void hideDeleteOptions() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when the long press was consumed. Returns false when the holder has no adapter
     * position (negative, e.g. during removal) or the item lacks a valid comment id or user.
     */
    public boolean onLongClick() {
        int position = getAdapterPosition();
        if (position < 0) {
            return false;
        }

        RecyclerView.Adapter adapter = this.adapter;
        if (adapter instanceof DalbeViaCommentAdapter) {
            DalbeViaCommentAdapter commentAdapter = (DalbeViaCommentAdapter) adapter;
            Object messageObject = commentAdapter.getItem(position);

            DalbeViaComment message;
            // Super-star rows wrap a comment; the options act on that wrapped last comment.
            if (messageObject instanceof SuperStarBean) {
                message = ((SuperStarBean) messageObject).lastDalbeViaComment;
            } else if (messageObject instanceof DalbeViaComment) {
                message = (DalbeViaComment) messageObject;
            } else {
                return false;
            }

            if (message == null) {
                return false;
            }

            long commentId = message.getCommentId();
            // Placeholder comments with id 0 (or negative) offer no options.
            if (commentId <= 0) {
                return false;
            }

            DalbeViaUser user = message.getUser();
            if (user == null) {
                return false;
            }

            long userId = user.getMemberAppProfileId();
            boolean isArtistUser = SysApplication.instance.isArtistUser();
            // The author or any artist viewer gets delete options. Other viewers get a
            // block/report or unblock dialog, and only when the author is not an artist.
            boolean showDelete = SysApplication.userId == userId || isArtistUser;

            if (showDelete) {
                // A second long press on a row whose options are open just closes them.
                if (deleteLayout.getVisibility() == View.VISIBLE) {
                    hideDeleteOptions();
                } else {
                    // Only one row at a time shows delete options: the previously open holder is
                    // closed before this one is recorded as pendingHolder.
                    if (commentAdapter.pendingHolder != null) {
                        commentAdapter.pendingHolder.hideDeleteOptions();
                    }

                    // Artists may also block other users' comments
                    boolean showBlock = isArtistUser && SysApplication.userId != userId;
                    showDeleteOptions(showBlock);
                    commentAdapter.pendingHolder = this;
                }
            } else {
                if (!user.getIsArtist()) {
                    long parentId = message.getPostId();
                    if (blockedUserIds.contains(userId)) {
                        // For an author already hidden by the viewer, the long press offers
                        // unhiding instead of the block/report menu.
                        showUnblockDialog(parentId, commentId, userId, "FanCommentThreadSheetTap");
                    } else {
                        showMoreOptions(parentId, commentId, userId, "FanCommentThreadSheetTap");
                    }
                }
            }

            // Also returned when the author is an artist and nothing is shown, so the press counts
            // as handled either way.
            return true;
        } else if (adapter instanceof DalbeViaReplyAdapter) {
            DalbeViaReplyAdapter replyAdapter = (DalbeViaReplyAdapter) adapter;
            Object replyObject;
            // In the reply list, position 0 is the parent comment and replies follow, so reply i
            // sits at position i+1. Example: position 3 maps to replies.get(2), and only if the
            // list holds at least three entries.
            if (position == 0) {
                replyObject = replyAdapter.comment;
            } else {
                List<DalbeViaReply> replies = replyAdapter.replies;
                if (replies != null && replies.size() > position - 1) {
                    replyObject = replies.get(position - 1);
                } else {
                    replyObject = null;
                }
            }

            // Only DalbeViaReply items get options. Anything else at position 0 falls through to
            // false.
            if (replyObject instanceof DalbeViaReply) {
                DalbeViaReply message = (DalbeViaReply) replyObject;
                DalbeViaUser user = message.getUser();
                if (user == null) {
                    return false;
                }

                boolean isArtistUser = SysApplication.instance.isArtistUser();
                boolean showDelete = (SysApplication.userId == user.getMemberAppProfileId()) || isArtistUser;

                if (showDelete) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideDeleteOptions();
                    } else {
                        // Same single-open rule as the comment list, tracked in the reply
                        // adapter's commentHolder field.
                        if (replyAdapter.commentHolder != null) {
                            replyAdapter.commentHolder.hideDeleteOptions();
                        }

                        boolean showBlock = isArtistUser && (SysApplication.userId != user.getMemberAppProfileId());
                        showDeleteOptions(showBlock);
                        replyAdapter.commentHolder = this;
                    }
                } else {
                    if (!user.getIsArtist()) {
                        long userId = user.getMemberAppProfileId();
                        // The reply's post id and comment id are passed as thread and reply ids to
                        // the dialogs, with the reply page name for analytics.
                        long threadId = message.getPostId();
                        long replyId = message.getCommentId();

                        if (blockedUserIds.contains(userId)) {
                            showUnblockDialog(threadId, replyId, userId, "FanReplySheetTap");
                        } else {
                            showMoreOptions(threadId, replyId, userId, "FanReplySheetTap");
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * The confirm button runs UnhideCommentAction for the given ids; cancel does nothing. The
     * title argument is null.
     */
    private void showUnblockDialog(long threadId, long replyId, long userId, String pageName) {
        BoostUtils.showTwoButtonDialog(context, null,
                context.getString(R.string.UserUnBlockDBText),
                context.getString(R.string.cancel),
                context.getString(R.string.UserUnBlockText),
                new UnhideCommentAction(this, threadId, replyId, userId, pageName));
    }

    /**
     * Binds a super-star row from its wrapped last comment. Without that comment the row is left
     * unbound and a warning is logged.
     */
    public void bindSuperComment(SuperStarBean superStarBean, DalbeViaCommentActivity activity) {
        DalbeViaComment lastComment = superStarBean.lastDalbeViaComment;
        if (lastComment == null) {
            Logger.FOREST.warn("setSuperCommentView: getLastDalbeViaComment is null", new Object[0]);
            return;
        }
        String superStarBeanMessage = "setSuperCommentView - superStarBean: " + superStarBean;
        Logger.FOREST.verbose(superStarBeanMessage, new Object[0]);

        // A comment id of 0 marks a comment with no server identity, so reply and time are hidden.
        // The visible case is set explicitly because recycled views may carry GONE.
        if (lastComment.getCommentId() == 0) {
            replyButton.setVisibility(View.GONE);
            timeTextView.setVisibility(View.GONE);
        } else {
            replyButton.setVisibility(View.VISIBLE);
            timeTextView.setVisibility(View.VISIBLE);
        }

        DalbeViaUser user = lastComment.getUser();
        long commentUserId = user.getMemberAppProfileId();
        String profileImage = user.getUserIcon();
        String iconUrl = BoostUtils.resolveAvatarUrl(false, commentUserId, profileImage);
        ImageLoader.getInstance().displayImage(iconUrl, iconImageView, iconImageLoader);

        boolean canAccessPremium = BoostUtils.canAccessPremium(user.getIsSuperfan(), commentUserId);
        setSubIconVisible(canAccessPremium);

        int rank = superStarBean.rank;
        // Rank is shown only when positive. Example: rank 3 formats top_fan_rank with "3"; rank 0
        // hides the label.
        if (rank > 0) {
            rankTextView.setText(String.format(context.getString(R.string.top_fan_rank), String.valueOf(rank)));
            rankTextView.setVisibility(View.VISIBLE);
        } else {
            rankTextView.setVisibility(View.GONE);
        }

        superstarCount.setText(String.valueOf(superStarBean.starCount));
        final boolean isProduction = "Production".equals(AppHelper.envName);

        // The star layout is hidden only in the Production environment and for someone else's
        // comment. It stays visible for the viewer's own comment, and in any other environment.
        boolean superStarVisibility = (commentUserId != SysApplication.userId) && isProduction;
        superstarLayout.setVisibility(superStarVisibility ? View.GONE : View.VISIBLE);

        String author = BoostUtils.resolveDisplayName(false, commentUserId, user.getDisplayName());
        // The display name is resolved here, and the activity's input field is passed through so
        // mention spans can write into it.
        bindComment(commentUserId, author, activity.getEditText(), lastComment);
    }

    public void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding also clears the click listener, so a recycled row without a torbetro keeps no
     * listener from an earlier item.
     */
    private void setTorbetro(boolean visible, String path, View.OnClickListener onClickListener) {
        if (visible) {
            String imageUrl = BoostUtils.resolveTorbetroPath(path);
            ImageLoader.getInstance().displayImage(imageUrl, torbetroImageView, torbetroImageLoader);
            torbetroImageView.setVisibility(View.VISIBLE);
            torbetroImageView.setOnClickListener(onClickListener);
        } else {
            torbetroImageView.setVisibility(View.GONE);
            torbetroImageView.setOnClickListener(null);
        }
    }

    /**
     * Shared binder for comments and replies. Blocked authors get a placeholder. Type 4 content
     * shows an torbetro image. Other content shows text with optional translation.
     */
    public void bindComment(long userId, String author,
                             EditText editText,
                             final Object commentObject) {
        // Resets the option views, boost options and progress bar first, so state from the
        // holder's previous item does not survive recycling.
        hideDeleteOptions();
        superStarOptionLayout.setVisibility(View.GONE);
        pbTranslate.setVisibility(View.GONE);
        long createTime;
        String pageName;
        long contextId;
        // Starts false and becomes true only when the author is an artist. It is passed to
        // canTranslate as one of its inputs.
        boolean translate = false;
        DalbeViaContent content;
        EventBuilder event;
        View.OnClickListener torbetroClickListener = null;
        List<DalbeViaReply> topReplies = null;
        if (commentObject instanceof DalbeViaComment) {
            DalbeViaComment comment = (DalbeViaComment) commentObject;
            content = comment.getContent();
            createTime = comment.getCreateTime();
            contextId = comment.getCommentId();

            DalbeViaUser user = comment.getUser();
            if (user != null) {
                translate = user.getIsArtist();
            }

            // The torbetro click opens the reply thread and is only set for comments with a
            // positive id. It also blocks scrolling on the comment list's activity.
            if (contextId > 0) {
                torbetroClickListener = view -> {
                    BoostUtils.openDalbeViaReplyFromComment(context, comment);
                    if (adapter instanceof DalbeViaCommentAdapter) {
                        DalbeViaCommentAdapter commentAdapter = (DalbeViaCommentAdapter) adapter;
                        commentAdapter.activity.setScrollBlocked(true);
                    }
                };
            }

            DalbeViaCommentMeta meta = comment.getMeta();
            if (meta != null) {
                topReplies = meta.getTopReplies();
            }

            // The id label is shown only when the application reports ready and the comment has a
            // real id. Otherwise it is hidden so recycled rows don't show a stale id.
            if (SysApplication.instance.isReady() && contextId > 0) {
                String debugMessage = (SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e") + contextId;
                debugId.setText(debugMessage);
                debugId.setVisibility(View.VISIBLE);
            } else {
                debugId.setVisibility(View.GONE);
            }

            // The analytics event carries post and comment ids. switchTranslate later adds status
            // and language.
            event = new EventBuilder();
            event.withPostIdValue(comment.getPostId());
            event.withContextId(comment.getCommentId());
            pageName = "FanCommentTranslateTap";
        } else if (commentObject instanceof DalbeViaReply) {
            DalbeViaReply reply = (DalbeViaReply) commentObject;
            content = reply.getContent();
            createTime = reply.getCreateTime();

            DalbeViaUser user = reply.getUser();
            if (user != null) {
                translate = user.getIsArtist();
            }
            event = new EventBuilder();
            event.withPostIdValue(reply.getPostId());
            event.withContextId(reply.getReplyId());

            // Replies use contextId 0. switchTranslate then re-renders the reply in place instead
            // of posting an item-changed payload, and no torbetro click listener is set for
            // replies.
            contextId = 0;
            pageName = "FanReplyTranslateTap";
        } else {
            // Any other object leaves the row as it was after the resets above.
            return;
        }

        // The time is relative to the moment of binding, so it does not update until the row is
        // bound again.
        CharSequence formatTimeAgo = BoostUtils.formatTimeAgo(System.currentTimeMillis(), createTime);
        timeTextView.setText(formatTimeAgo);

        // A blocked author's text is replaced by a fixed symbol, with no translation, torbetro or
        // top reply. Nothing below runs for them.
        if (blockedUserIds.contains(userId)) {
            translateTextView.setVisibility(View.GONE);
            messageTextView.setText(BoostUtils.buildStyledMessage(author, "\ud83d\udeab"));
            setTorbetro(false, null, null);
            replyLayout.setVisibility(View.GONE);
            return;
        }

        String comment;
        // Content that is null or not type 4 goes down the text path and returns at its end. Type
        // 4 falls through to the image path below.
        if (content == null || content.getType().intValue() != 4) {
            setTorbetro(false, null, null);
            bindTopReplies(topReplies, editText);
            // A null content binds as an empty article, which then takes the author-only branch
            // below.
            comment = content == null ? "" : content.getArticle();

            // Empty articles and the literal "[]" show just the styled author name with no message
            // or translate button.
            if (content != null && !TextUtils.isEmpty(comment) && !comment.equals("[]")) {
                Translator languageManager = SysApplication.instance.getLanguageManager();
                Translator.TranslateTarget target = Translator.TranslateTarget.DALBEVIA_COMMENT;
                final long finalContextId = contextId;
                final String finalPageName = pageName;
                EventBuilder finalEvent = event;
                final View.OnClickListener finalTorbetroClickListener = torbetroClickListener;
                // a message consisting of a single star is not offered for translation
                if (languageManager.canTranslate(userId, translate, content.getLocale(), target) && !comment.equals("[{\"t\":0,\"w\":\"\u2b50\"}]")) {
                    // Articles wrapped in braces carry both original and translated text as JSON,
                    // so the toggle switches locally without a network call.
                    if (comment.startsWith("{") && comment.endsWith("}")) { // macro 格式的翻译.
                        translateComment(content, author, editText, finalTorbetroClickListener);
                        translateTextView.setVisibility(View.VISIBLE);
                        translateTextView.setOnClickListener(v -> switchTranslate(content, author, editText, finalTorbetroClickListener, finalContextId, finalPageName, finalEvent));
                    } else {
                        // Plain articles show the original text at once. Translation is fetched
                        // from the server only when the button is tapped.
                        messageTextView.setText(InputHelper.getInstance().buildMessage(author, comment, editText, finalTorbetroClickListener));
                        messageTextView.setMovementMethod(ClickableLinkMovement.getInstance());
                        translateTextView.setText(R.string.TranslationTap);
                        translateTextView.setVisibility(View.VISIBLE);
                        // On tap the button hides and the spinner shows until TranslationCallback
                        // handles the result. Example URL for post 12, comment 34: env +
                        // "/dalbevia/v1/forums/" + shortPackName +
                        // "/posts/12/comments/34/translation".
                        translateTextView.setOnClickListener(view -> {
                            translateTextView.setVisibility(View.GONE);
                            pbTranslate.setVisibility(View.VISIBLE);
                            TranslationCallback translateCallback = new TranslationCallback(this, content, author, editText, finalTorbetroClickListener, finalContextId, finalPageName, finalEvent);
                            if (commentObject instanceof DalbeViaComment) {
                                DalbeViaComment dalbeViaComment = (DalbeViaComment) commentObject;
                                long postId = dalbeViaComment.getPostId();
                                long commentId = dalbeViaComment.getCommentId();
                                String url = AppHelper.getEnvName() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId + "/comments/" + commentId + "/translation";
                                StringUtils.request(url, translateCallback);
                            } else if (commentObject instanceof DalbeViaReply) {
                                DalbeViaReply reply = (DalbeViaReply) commentObject;

                                long postId = reply.getPostId();
                                long commentId = reply.getCommentId();
                                long replyId = reply.getReplyId();

                                // Replies add their reply id as a further path segment after the
                                // comment id.
                                String url = AppHelper.getEnvName() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId + "/comments/" + commentId + "/replies/" + replyId + "/translation";
                                StringUtils.request(url, translateCallback);
                            } else {
                                // Neither model type: the callback is told of an error directly so
                                // the spinner state is resolved.
                                translateCallback.onError(null);
                            }
                        });
                    }
                } else {
                    messageTextView.setText(InputHelper.getInstance().buildMessage(author, comment, editText, finalTorbetroClickListener));
                    messageTextView.setMovementMethod(ClickableLinkMovement.getInstance());
                    translateTextView.setVisibility(View.GONE);
                }
            } else {
                messageTextView.setText(BoostUtils.buildStyledMessage(author, ""));
                translateTextView.setVisibility(View.GONE);
            }
            return;
        }

        // For type 4 the metadata, not the article, holds the image reference. The message line
        // shows only the author name.
        comment = content.getMetadata();
        translateTextView.setVisibility(View.GONE);
        messageTextView.setText(BoostUtils.buildStyledMessage(author, ""));
        String url = BoostUtils.getDalbeViaImageUrl(comment);
        setTorbetro(true, url, torbetroClickListener);

        bindTopReplies(topReplies, editText);
    }

    /**
     * Walks the list from the end and shows the first reply found by an artist, then stops. With
     * no artist reply, or a null list, the reply block is hidden.
     */
    private void bindTopReplies(List<DalbeViaReply> topReplies, EditText editText) {
        boolean replyVisible = false;
        if (topReplies != null) {
            for (int i = topReplies.size() - 1; i >= 0; i--) {
                DalbeViaReply reply = topReplies.get(i);

                DalbeViaUser replyUser = reply.getUser();
                if (replyUser != null && replyUser.getIsArtist()) {
                    DalbeViaContent replyContent = reply.getContent();
                    // Type 4 artist replies show the artist name with a torbetro image. The image
                    // is loaded only when the resolved path is non-empty.
                    if (replyContent.getType().intValue() == 4) {
                        String replyName = OfficialAppImages.instance.getArtistName(context);
                        CharSequence replyMessageText = BoostUtils.buildStyledMessage(replyName, "");
                        replyMessageTextView.setText(replyMessageText);
                        String torbetroPath = BoostUtils.getDalbeViaImageUrl(replyContent.getMetadata());
                        if (!TextUtils.isEmpty(torbetroPath)) {
                            String path = BoostUtils.resolveTorbetroPath(torbetroPath);
                            ImageLoader.getInstance().displayImage(path, replyTorbetroImageView, torbetroImageLoader);
                            replyTorbetroImageView.setVisibility(View.VISIBLE);
                        }
                        replyVisible = true;
                    } else {
                        // Text replies hide the reply image and show the article under the artist
                        // name, with clickable links.
                        replyTorbetroImageView.setVisibility(View.GONE);
                        String replyName = OfficialAppImages.instance.getArtistName(context);
                        String article = replyContent.getArticle();
                        CharSequence message = InputHelper.getInstance().buildMessage(replyName, article, editText);
                        replyMessageTextView.setText(message);
                        replyMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        replyVisible = true;
                    }
                    break;
                }
            }
        }
        replyLayout.setVisibility(replyVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the translationToggle flag inside the macro JSON and writes the result back into
     * content, so the choice lives on the model and survives rebinding.
     */
    private void switchTranslate(DalbeViaContent content, String author, EditText editText,
                                 View.OnClickListener torbetroClickListener, long contextId, String pageName, EventBuilder event) {
        Logger.FOREST.debug("switchTranslate", new Object[0]);
        try {
            JSONObject jsonObject = new JSONObject(content.getArticle());
            boolean translationToggle = jsonObject.optBoolean("translationToggle");

            Analytics amplitude = SysApplication.instance.getAmplitude();
            // The tracked status is the state before the flip: "Translation" when leaving
            // translated text, "Original" when leaving the original.
            event.withStatus(translationToggle ? "Translation" : "Original");
            event.withLanguage(content.getLocale());
            amplitude.track(pageName, event);

            jsonObject.put("translationToggle", !translationToggle);
            content.setArticle(jsonObject.toString());

            // For comments an item-changed payload carrying the comment id is posted on EventBus
            // so the list rebinds that row. Replies are rendered here directly because their
            // contextId is 0.
            if ("FanCommentTranslateTap".equals(pageName)) {
                long reOpenMessageId = contextId;
                ActionPayload message = new ActionPayload(ActionType.notifyItemChanged);
                message.lastTime = reOpenMessageId;
                EventBus.getDefault().post(message);
            } else {
                translateComment(content, author, editText, torbetroClickListener);
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "switchTranslate - JSONException: ", new Object[0]);
        }
    }

    /**
     * Reads the macro JSON keys "macroArguments", "translationToggle", "translatedMessage" and
     * "message". It shows the translated or original text according to the flag and sets the
     * button to the opposite action.
     */
    private void translateComment(DalbeViaContent content, String author,
                                  EditText editText,
                                  View.OnClickListener torbetroClickListener) {
        try {
            JSONObject toggleObject = new JSONObject(content.getArticle());

            String macroArguments = toggleObject.optString("macroArguments");
            Gson gson = new Gson();
            // macroArguments is itself a JSON string decoded by Gson into the argument map that
            // buildMessage uses to fill the message.
            Map<String, String> argumentMap = gson.fromJson(macroArguments, new TypeToken<HashMap<String, Object>>() {}.getType());

            boolean translationToggle = toggleObject.optBoolean("translationToggle");
            // Example: with translationToggle true the translated message is shown and the button
            // offers the original. With false, or the key missing, the original is shown with the
            // translate button.
            if (translationToggle) {
                String translatedMessage = toggleObject.optString("translatedMessage");
                CharSequence message = InputHelper.getInstance().buildMessage(author, translatedMessage, argumentMap, editText, torbetroClickListener);
                messageTextView.setText(message);
                translateTextView.setText(R.string.OriginalTap);
            } else {
                String rawMessage = toggleObject.optString("message");
                CharSequence message = InputHelper.getInstance().buildMessage(author, rawMessage, argumentMap, editText, torbetroClickListener);
                messageTextView.setText(message);
                translateTextView.setText(R.string.TranslationTap);
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "showMacroMessage - JSONException: ", new Object[0]);
        }
    }

    /**
     * Hides the reply, more-replies and translate controls for placeholder comments (id 0) and for
     * missing or hidden authors. Listeners are cleared so recycled rows do not act on an old
     * comment.
     */
    public void bindReplyButtons(DalbeViaComment comment) {
        if (comment == null || comment.getCommentId() == 0) {
            replyButton.setVisibility(View.GONE);
            replyButton.setOnClickListener(null);

            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);

            translateTextView.setVisibility(View.GONE);
            return;
        }

        DalbeViaUser user = comment.getUser();
        if (user == null || blockedUserIds.contains(user.getMemberAppProfileId())) {
            replyButton.setVisibility(View.GONE);
            replyButton.setOnClickListener(null);

            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);

            translateTextView.setVisibility(View.GONE);
            return;

        }

        replyButton.setVisibility(View.VISIBLE);
        // Opening the thread also blocks scrolling when this holder belongs to the comment list.
        replyButton.setOnClickListener(view -> {
            BoostUtils.openDalbeViaReplyFromComment(context, comment);
            if (adapter instanceof DalbeViaCommentAdapter) {
                DalbeViaCommentAdapter commentAdapter = (DalbeViaCommentAdapter) adapter;
                commentAdapter.activity.setScrollBlocked(true);
            }
        });

        DalbeViaCommentMeta meta = comment.getMeta();
        // A missing meta counts as zero replies. Example: count 5 formats comment_reply_more with
        // "5"; 0 hides the link.
        int count = meta == null ? 0 : meta.getReplyCount();
        if (count > 0) {
            String format = itemView.getResources().getString(R.string.comment_reply_more);
            String replyMoreText = String.format(format, String.valueOf(count));
            replyMoreTextView.setText(replyMoreText);
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(view -> {
                BoostUtils.openDalbeViaReplyFromComment(context, comment);
                if (adapter instanceof DalbeViaCommentAdapter) {
                    DalbeViaCommentAdapter commentAdapter = (DalbeViaCommentAdapter) adapter;
                    commentAdapter.activity.setScrollBlocked(true);
                }
            });
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    /**
     * Wires delete, block and row-open clicks for a comment-list row. Placeholder comments or
     * missing users clear the row listener and leave delete and block listeners as they were.
     */
    public void bindClickActions(final DalbeViaCommentAdapter adapter, final DalbeViaComment message) {
        if (message == null || message.getCommentId() == 0) {
            commentLayout.setOnClickListener(null);
            return;
        }

        DalbeViaUser user = message.getUser();
        if (user == null) {
            commentLayout.setOnClickListener(null);
            return;
        }

        long userId = user.getMemberAppProfileId();
        boolean isArtistUser = SysApplication.instance.isArtistUser();
        // Operator precedence gives (userId > 0 && userId == current user) || artist viewer.
        // Example: author 42 and viewer 42 → true. Author 0 and viewer 0 → false unless the viewer
        // is an artist.
        boolean showDelete = userId > 0 && userId == SysApplication.userId || isArtistUser;
        if (!showDelete || message.getCommentId() <= 0) {
            deleteLayout.setOnClickListener(null);
            blockLayout.setOnClickListener(null);
        } else {
            deleteLayout.setOnClickListener(view -> {
                hideDeleteOptions();
                if (message == null) {
                    return;
                }

                long threadId = message.getPostId();
                long replyId = message.getCommentId();

                // The delete request is sent only when both post id and comment id are positive.
                // DeleteCommentCallback receives the holder, adapter and comment for the result.
                if (threadId > 0 && replyId > 0) {
                    ApiManager.getInstance()
                            .getForumClient()
                            .deleteComment(threadId, replyId, new DeleteCommentCallback(this, adapter, message));
                }
            });
            blockLayout.setOnClickListener(new BlockCommentClickListener(this, message, adapter));
        }

        // Replaces the constructor's listener. It still closes options first, then opens the
        // thread only for authors who are not hidden.
        commentLayout.setOnClickListener(view -> {
            hideDeleteOptions();
            if (blockedUserIds.contains(userId)) {
                return;
            }
            BoostUtils.openDalbeViaReplyFromComment(context, message);
            if (adapter != null) {
                adapter.activity.setScrollBlocked(true);
            }
        });
    }

    /**
     * Both lists grow together, so a dialog item index maps straight to its string resource id. If
     * either list is null, neither is changed.
     */
    private void addOption(List<Integer> optionsList, List<String> messageList, int message) {
        if (optionsList != null && messageList != null) {
            messageList.add(context.getString(message));
            optionsList.add(message);
        }
    }

    /**
     * Builds a two-item dialog, block then report. The chosen index is resolved through
     * optionsList, so reordering the addOption calls keeps actions and labels matched.
     */
    private void showMoreOptions(long parentId, long replyId, long userId, final String pageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final List<Integer> optionsList = new ArrayList<>();
        final List<String> messageList = new ArrayList<>();
        addOption(optionsList, messageList, R.string.UserBlockText);
        addOption(optionsList, messageList, R.string.Comment_Report_Text);

        CharSequence[] messages = messageList.toArray(new CharSequence[messageList.size()]);
        builder.setTitle(R.string.MoreOption)
                .setItems(messages, (dialog, which) -> {
                    String str = "item: " + messageList.get(which);
                    Logger.FOREST.debug(str, new Object[0]);
                    EventBuilder event = new EventBuilder();
                    event.withPostIdValue(parentId);
                    event.withCommentId(replyId);
                    event.withUserId(userId);

                    Integer option = optionsList.get(which);
                    // Report passes the event with option "report" to the reason dialog. Block
                    // tracks "hide" at once, then asks for confirmation before CommentDeleteAction
                    // runs for the user.
                    if (option == R.string.Comment_Report_Text) {
                        event.withOption("report");
                        BoostUtils.showBlockReasonDialog(context, pageName, event);
                    } else if (option == R.string.UserBlockText) {
                        Analytics amplitude = SysApplication.instance.getAmplitude();
                        event.withOption("hide");
                        amplitude.track(pageName, event);
                        BoostUtils.showTwoButtonDialog(context, null,
                                context.getString(R.string.UserBlockDBText),
                                context.getString(R.string.cancel),
                                context.getString(R.string.UserBlockText),
                                new CommentDeleteAction(this, userId));
                    }
                    dialog.dismiss();
                });

        AlertDialog dialog = builder.create();
        // The dialog closes on an outside tap, and is shown through showDialogSafely rather than
        // dialog.show().
        dialog.setCanceledOnTouchOutside(true);
        BoostUtils.showDialogSafely(dialog);
    }

    /**
     * Gives code outside the class access to the holder's private context.
     */
    public static Context getContext(DalbeViaCommentHolder target) {
        return target.context;
    }

    /**
     * Gives code outside the class access to the private switchTranslate, with the same arguments
     * bindComment would use.
     */
    public static void invokeSwitchTranslate(DalbeViaCommentHolder target, DalbeViaContent content, String author, EditText editText,
                                             View.OnClickListener torbetroClickListener, long contextId, String pageName, EventBuilder event) {
        target.switchTranslate(content, author, editText, torbetroClickListener, contextId, pageName, event);
    }
}
