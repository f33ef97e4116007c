/*
 * Fills one row of a RecyclerView comment list, for either a comment or a reply, and handles long
 * presses on it. The constructor binds the views through ButterKnife, reads the hidden-user set
 * and image options from SysApplication, and sets fixed texts. For each item, bindComment,
 * bindReplyPreview and bindReplyMore fill the row, and bindTorbetro switches between a sticker
 * image and plain text. onLongClick reads the item from the adapter that owns the holder, then
 * either toggles the inline delete/block layouts or opens a dialog to unhide, hide or report the
 * author. The translate views are driven from outside through setTranslateListener, setTranslating
 * and setTranslateText.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.tracking.Analytics;
import app.session.EventBuilder;

import quarador.android.a541.R;

import model.feed.SuperStarBean;
import app.comment.adapter.CommentAdapter;
import app.comment.adapter.CommentReplyAdapter;
import app.dalbevia.listener.CommentDeleteAction;
import app.dalbevia.listener.UnhideCommentAction;
import app.official.download.OfficialAppImages;
import app.account.login.Translator;
import app.account.login.BoostUtils;
import app.ui.widget.ParamMap;
import app.ui.widget.ClickableLinkMovement;
import app.fan.mention.InputHelper;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The view fields are public and are assigned by NotzzCommentViewHolder_ViewBinding during
 * ButterKnife.bind in the constructor, so nothing may touch them before that call.
 */
public class NotzzCommentViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public View itemView;
    /**
     * Set returned once by getHiddenFanIds() at construction; bindComment and both branches of
     * onLongClick check author ids against it.
     */
    public Set<Long> blockedUserIds;
    /**
     * Its runtime type picks the branch in onLongClick, and only a CommentAdapter gets auto-scroll
     * suppressed when a mention sheet opens.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Display options for sticker images in bindTorbetro; portraitLoader holds the avatar options
     * used in bindComment.
     */
    public DisplayImageOptions imageLoader;
    public DisplayImageOptions portraitLoader;

    public View commentLayout;

    public ImageView iconImageView;

    public View subIconView;

    public TextView messageTextView;

    public ImageView torbetroImageView;

    public TextView replyButton;

    public TextView timeTextView;

    public TextView replyMoreTextView;

    public TextView translateTextView;

    public ProgressBar pbTranslate;

    /**
     * Shows the separator followed by the comment id, for example "．123", only while the app
     * reports isReady().
     */
    public TextView debugId;

    /**
     * Hidden with GONE, while blockLayout is hidden with INVISIBLE so it keeps its space in the
     * layout.
     */
    public LinearLayout deleteLayout;

    public LinearLayout blockLayout;

    public TextView rankTextView;

    public View superstarLayout;

    public TextView superstarCount;

    public LinearLayout superStarOptionLayout;

    public View replyLayout;

    public TextView replyMessageTextView;

    public ImageView replyTorbetroImageView;

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getBlockLayout(){
        return blockLayout;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    /**
     * Same closed state that bindComment and the row click listener set; the adapters call it on
     * the holder they recorded as open.
     */
    public void hideLayouts() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * showBlock is true only when an admin opens a row written by someone else; the owner of the
     * row sees delete alone.
     */
    public final void showDeleteLayout(boolean showBlock){
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(showBlock ? View.VISIBLE : View.INVISIBLE);
    }

    // Own comments and admins get the delete/block options, other non-artist authors get the block/report menu
    public boolean onLongClick() {
        // A negative position means the holder is not bound to an adapter item, for example while
        // it is being removed, so returning false leaves the long press unhandled.
        int position = getAdapterPosition();
        if(position < 0) {
            return false;
        }

        if (adapter instanceof CommentAdapter) {
            CommentAdapter commentAdapter = (CommentAdapter) adapter;
            long postId = 0;
            long commentId = 0;
            long userId = 0;
            boolean isArtist = false;
            // A SuperStarBean row takes its comment id from its lastComment, while a FeedComment
            // row carries the ids directly.
            Object object = commentAdapter.getItem(position);

            if(object instanceof SuperStarBean) {
                SuperStarBean superStarBean = (SuperStarBean) object;
                commentId = superStarBean.lastComment.getCommentId();
                postId = superStarBean.postId;
                userId = superStarBean.userId;
            } else if(object instanceof FeedComment) {
                FeedComment feedComment = (FeedComment) object;
                commentId = feedComment.getCommentId();
                postId = feedComment.getPostId();
                FeedStarUser author = feedComment.getAuthor();
                if(author != null) {
                    userId = author.getUserId();
                    isArtist = author.getArtist();
                }
            } else {
                return false;
            }

            // Id 0 is left when the item has none; there is then no comment to delete or report.
            if(commentId <= 0) {
                return false;
            }

            boolean isAdminUser = SysApplication.instance.isArtistUser();
            // A FeedComment without an author leaves userId at 0, so it counts as the local user's
            // only if SysApplication.userId is also 0.
            boolean isLocalUser = SysApplication.userId == userId;

            if(isLocalUser || isAdminUser) {
                // A second long press on an already open row closes it again.
                if (deleteLayout.getVisibility() == View.VISIBLE) {
                    hideLayouts();
                } else {
                    // Closing the row recorded in superStarHolder first keeps at most one row with
                    // open options in this list.
                    if(commentAdapter.superStarHolder != null) {
                        commentAdapter.superStarHolder.hideLayouts();
                    }

                    showDeleteLayout(isAdminUser && !isLocalUser);
                    commentAdapter.superStarHolder = NotzzCommentViewHolder.this;
                }
            } else if(!isArtist) {
                if(blockedUserIds.contains(userId)) {
                    // The origin string goes on to the unhide action or becomes the analytics
                    // event name in showMoreOptions.
                    confirmUnblock(postId, commentId, userId, "CommentThreadSheetTap");
                } else {
                    showMoreOptions(postId, commentId, userId, "CommentThreadSheetTap");
                }
            }
            return true;
        } else if(adapter instanceof CommentReplyAdapter) {
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;

            Object object = replyAdapter.getItem(position);
            if(object instanceof FeedReply) {
                FeedReply feedReply = (FeedReply) object;

                FeedStarUser author = feedReply.getAuthor();
                long userId = 0;
                boolean isArtist = false;
                if(author != null) {
                    userId = author.getUserId();
                    isArtist = author.getArtist();
                }

                boolean isAdminUser = SysApplication.instance.isArtistUser();
                boolean isLocalUser = SysApplication.userId == userId;

                if(isLocalUser || isAdminUser) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideLayouts();
                    } else {
                        // The reply list keeps its open row through releaseHolder and setHolder,
                        // the counterpart of superStarHolder.
                        replyAdapter.releaseHolder();

                        // Because isLocalUser or isAdminUser holds here, !isLocalUser gives the
                        // same result as isAdminUser && !isLocalUser in the comment branch.
                        showDeleteLayout(!isLocalUser);
                        replyAdapter.setHolder(NotzzCommentViewHolder.this);
                    }
                } else if(!isArtist) {
                    long postId = feedReply.getPostId();
                    long commentId = feedReply.getCommentId();

                    if(blockedUserIds.contains(userId)) {
                        confirmUnblock(postId, commentId, userId, "ReplySheetTap");
                    } else {
                        showMoreOptions(postId, commentId, userId, "ReplySheetTap");
                    }
                }
            } else {
                return false;
            }

            return true;
        }

        return false;
    }

    public NotzzCommentViewHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        // Must run first: it fills every view field that the rest of the constructor reads.
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        this.adapter = adapter;
        this.itemView = itemView;

        blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
        imageLoader = SysApplication.instance.getImageOptions();
        portraitLoader = SysApplication.instance.getAvatarOptions();

        // A tap on the row body closes the options without clearing the holder that the adapter
        // recorded.
        commentLayout.setOnClickListener((v) -> {
            deleteLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.INVISIBLE);
        });

        StringBuilder temp = new StringBuilder();
        // The separator is wrapped in bidi isolate marks for right-to-left layouts
        temp.append(SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e");
        temp.append(context.getString(R.string.reply));
        replyButton.setText(temp.toString());

        superStarOptionLayout.setVisibility(View.GONE);
        // The artist name picks the boost text: one exact name uses boost_message_everyone, and
        // any other name is formatted into boost_message.
        String value = OfficialAppImages.instance.getArtistName(context);
        TextView boostOptionView = itemView.findViewById(R.id.tvBoostOptionMessage);
        String message;

        if("Jamie Lane".equals(value)) {
            message = context.getString(R.string.boost_message_everyone);
        } else {
            message = String.format(context.getString(R.string.boost_message), value);
        }
        boostOptionView.setText(message);

        // The reply icon is set once here, since every reply preview shows the app's artist rather
        // than the reply author.
        ImageView replyIconView = itemView.findViewById(R.id.comment_reply_icon);
        OfficialAppImages.instance.displayRoundedImage(context, replyIconView);
    }

    /**
     * This opens the comment screen with the tapped user's id and display name as mention
     * arguments.
     * In the main comment list it also stops the list scrolling itself until the screen has focus again.
     */
    public void openMentionSheet(FeedComment feedComment, FeedStarUser feedStarUser,
                                  View itemView) {
        ParamMap params = new ParamMap();
        params.add("mentionUserId", feedStarUser.getUserId());
        params.add("mentionName", feedStarUser.getDisplayName());
        BoostUtils.openFeedCommentModel(context, feedComment, params);
        if (adapter instanceof CommentAdapter) {
            CommentAdapter commentAdapter = (CommentAdapter) adapter;
            commentAdapter.activity.setSuppressAutoScroll(true);
        }
    }

    /**
     * Performs the same steps as openMentionSheet, including auto-scroll suppression for a
     * CommentAdapter.
     */
    public void openMentionThread(FeedComment feedComment, FeedStarUser feedStarUser,
                                   View itemView) {
        ParamMap params = new ParamMap();
        params.add("mentionUserId", feedStarUser.getUserId());
        params.add("mentionName", feedStarUser.getDisplayName());
        BoostUtils.openFeedCommentModel(context, feedComment, params);
        if (adapter instanceof CommentAdapter) {
            CommentAdapter commentAdapter = (CommentAdapter) adapter;
            commentAdapter.activity.setSuppressAutoScroll(true);
        }
    }

    /**
     * isReply selects the reply preview's image view or the comment's. The false case hides the
     * image and clears its listener, so a recycled row never keeps an earlier sticker's tap.
     */
    public final void bindTorbetro(boolean isTorbeTro, String macro, boolean isReply, View.OnClickListener openMention) {
        if (isTorbeTro) {
            // The sticker macro is turned into the key that ImageLoader loads, using the sticker
            // display options.
            String key = BoostUtils.resolveTorbetroPath(macro);
            if (isReply) {
                ImageLoader.getInstance().displayImage(key, replyTorbetroImageView, imageLoader);
                replyTorbetroImageView.setVisibility(View.VISIBLE);
                replyTorbetroImageView.setOnClickListener(openMention);
            } else {
                ImageLoader.getInstance().displayImage(key, torbetroImageView, imageLoader);
                torbetroImageView.setVisibility(View.VISIBLE);
                torbetroImageView.setOnClickListener(openMention);
            }
        } else {
            if (isReply) {
                replyTorbetroImageView.setVisibility(View.GONE);
                replyTorbetroImageView.setOnClickListener(null);
            } else {
                torbetroImageView.setVisibility(View.GONE);
                torbetroImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * UnhideCommentAction is given this holder, the ids and the origin as the dialog's action,
     * with cancel as the other button.
     */
    public final void confirmUnblock(long postId, long commentId, long userId, String origin) {
        BoostUtils.showTwoButtonDialog(context,
                null,
                context.getString(R.string.UserUnBlockDBText),
                context.getString(R.string.cancel),
                context.getString(R.string.UserUnBlockText),
                new UnhideCommentAction(this, postId, commentId, userId, origin));
    }

    /**
     * Resets the option layouts first because holders are reused for other items.
     */
    public final void bindComment(
            long commentId,
            FeedStarUser feedStarUser,
            boolean ignoreBlocking,
            FeedMessageContext feedMessageContext,
            DateTime dateTimeValue,
            EditText containerView,
            View.OnClickListener openMention) {

        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);

        superStarOptionLayout.setVisibility(View.GONE);

        // For example, comment id 123 in a left-to-right layout shows "．123"; an id of 0 or less
        // hides the view.
        if(commentId > 0 && SysApplication.instance.isReady()) {
            StringBuilder builder = new StringBuilder();
            builder.append(SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e");

            builder.append(commentId);
            debugId.setText(builder.toString());
            debugId.setVisibility(View.VISIBLE);
        } else {
            debugId.setVisibility(View.GONE);
        }

        // A null date writes an empty string, which clears the time left over from a recycled row.
        String timeAgo = "";
        if (dateTimeValue != null) {
            timeAgo = BoostUtils.formatTimeAgo(System.currentTimeMillis(), dateTimeValue.getMillis());
        }
        timeTextView.setText(timeAgo);

        // Without an author, only the id and time are rebound. Avatar, message, torbetro and
        // translate views keep their earlier state.
        if (feedStarUser == null) {
            return;
        }

        boolean isUserArtist = feedStarUser.getArtist();
        long userId = feedStarUser.getUserId();
        String name = feedStarUser.getDisplayName();

        // The same isUserArtist && ignoreBlocking flag chooses both the avatar URL and, below, the
        // display name.
        String iconUrl = BoostUtils.resolveAvatarUrl(isUserArtist && ignoreBlocking, userId, feedStarUser.getPortraitUrl());
        ImageLoader.getInstance().displayImage(iconUrl, iconImageView, portraitLoader);

        boolean isPremium = BoostUtils.canAccessPremium(feedStarUser.getSuperFan(), userId);
        // The badge shows when canAccessPremium accepts the author's super-fan value and id.
        subIconView.setVisibility(isPremium ? View.VISIBLE : View.GONE);

        // A hidden author's text is replaced by the name and a marker, and the sticker and
        // translate views are hidden whatever the context holds.
        if(blockedUserIds.contains(userId)) {
            Spanned builder = BoostUtils.buildStyledMessage(name, "\uD83D\uDEAB");
            messageTextView.setText(builder);
            bindTorbetro(false, null, false, null);
            translateTextView.setVisibility(View.GONE);
        } else if(feedMessageContext != null) {

            Map<String, Object> macros = feedMessageContext.getMacroArguments();
            String macro = BoostUtils.findStickerValue(macros);

            // A sticker message shows only the name as text, with the sticker image beside it.
            if (BoostUtils.isImageResource(macro)) {
                String displayName = BoostUtils.resolveDisplayName(isUserArtist && ignoreBlocking, userId, name);
                Spanned messageSpannable = BoostUtils.buildStyledMessage(displayName, "");
                messageTextView.setText(messageSpannable);

                // Torbetro
                bindTorbetro(true, macro, false, openMention);
                translateTextView.setVisibility(View.GONE);
            } else {
                // The translation toggle chooses between translated and original text, so a later
                // rebind shows whichever the toggle now selects.
                String message = feedMessageContext.getTranslationToggle() ?  feedMessageContext.getTranslatedMessage() :  feedMessageContext.getMessage();
                String displayName = BoostUtils.resolveDisplayName(isUserArtist && ignoreBlocking, userId, name);
                InputHelper helper = InputHelper.getInstance();
                SpannableStringBuilder messageSpannable = helper.buildMessage(
                        displayName, message, macros, containerView, openMention);
                messageTextView.setText(messageSpannable);
                // ClickableLinkMovement lets the clickable spans from buildMessage, such as
                // mentions, receive taps.
                messageTextView.setMovementMethod(ClickableLinkMovement.getInstance());

                // Torbetro
                bindTorbetro(false, null, false, null);

                // canTranslate decides from the author, artist flag, message locale and
                // FEED_COMMENT target whether the translate view appears.
                boolean translatable = SysApplication.instance.getLanguageManager().canTranslate(userId, isUserArtist,
                        feedMessageContext.getLocale(), Translator.TranslateTarget.FEED_COMMENT);

                // Translation
                if (translatable) {
                    translateTextView.setVisibility(View.VISIBLE);
                } else {
                    translateTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the first reply by an artist is previewed, and the app's artist name is shown rather
     * than the reply author's. A reply without an author is skipped, and the previewed one must
     * have a context. A null list, or one with no artist reply, hides the preview.
     */
    public final void bindReplyPreview(
            List<FeedReply> feedReplies,
            EditText containerView,
            View.OnClickListener openMention) {

        boolean visible = false;
        if (feedReplies != null) {
            for (int i = 0; i < feedReplies.size(); i++) {
                FeedReply feedReply = feedReplies.get(i);
                FeedMessageContext feedMessageContext = feedReply.getContext();
                FeedStarUser feedStarUser = feedReply.getAuthor();

                // Replies by non-artists are passed over, so the loop stops at the first reply
                // whose author is an artist.
                if (feedStarUser != null && feedStarUser.getArtist()) {
                    visible = true;
                    Map<String, Object> macros = feedMessageContext.getMacroArguments();
                    String macro = BoostUtils.findStickerValue(macros);

                    if (BoostUtils.isImageResource(macro)) {
                        String displayName = OfficialAppImages.instance.getArtistName(context);
                        Spanned messageSpannable = BoostUtils.buildStyledMessage(displayName, "");
                        replyMessageTextView.setText(messageSpannable);

                        // Torbetro
                        bindTorbetro(true, macro, true, openMention);
                        replyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    } else {
                        String message = feedMessageContext.getTranslationToggle() ? feedMessageContext.getTranslatedMessage() : feedMessageContext.getMessage();
                        InputHelper helper = InputHelper.getInstance();
                        String displayName = OfficialAppImages.instance.getArtistName(context);
                        SpannableStringBuilder messageSpannable = helper.buildMessage(
                                displayName, message, macros, containerView, openMention);
                        replyMessageTextView.setText(messageSpannable);
                        replyMessageTextView.setMovementMethod(ClickableLinkMovement.getInstance());

                        // Torbetro
                        bindTorbetro(false, null, true, null);
                        replyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }

                    break;
                }
            }
        }
        // This final call sets visibility for every outcome, including a null list or a list with
        // no artist reply.
        replyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, a count of 3 formats "3" into comment_reply_more and attaches openReplies; a
     * count of 0 or less hides the view and clears its listener.
     */
    public void bindReplyMore(int replyCount, View.OnClickListener openReplies) {
        if(replyCount > 0) {
            Resources resources = itemView.getResources();
            replyMoreTextView.setText(String.format(resources.getString(R.string.comment_reply_more), String.valueOf(replyCount)));
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(openReplies);
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    public void setTranslateListener(View.OnClickListener listener) {
        translateTextView.setOnClickListener(listener);
    }

    /**
     * Turning translating off hides only the progress bar; translateTextView stays GONE until a
     * caller or the next bindComment shows it.
     */
    public void setTranslating(boolean translating) {
        if (translating) {
            pbTranslate.setVisibility(View.VISIBLE);
            translateTextView.setVisibility(View.GONE);
        } else {
            pbTranslate.setVisibility(View.GONE);
        }
    }

    public void setTranslateText(String text) {
        translateTextView.setText(text);
    }

    /**
     * Keeps ids and labels in parallel, so dialog index i maps to ids.get(i); if either list is
     * null, neither is changed.
     */
    public final void addMenuItem(List<Integer> ids, List<String> labels, int resourceId) {
        if(ids != null && labels != null) {
            labels.add(context.getString(resourceId));
            ids.add(resourceId);
        }
    }

    /**
     * Builds a two-item menu, hide then report, and records the chosen action for analytics with
     * the post, comment and user ids.
     */
    public final void showMoreOptions(long postId, long commentId, long userId, String origin) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        final List<Integer> ids = new ArrayList<>();
        final List<String> items = new ArrayList<>();

        addMenuItem(ids, items, R.string.UserBlockText);
        addMenuItem(ids, items, R.string.Comment_Report_Text);

        dialog.setTitle(R.string.MoreOption)
                .setItems(items.toArray(new CharSequence[items.size()]), (dialogInterface, i) -> {
                    app.log.Logger.FOREST.debug("item: " + items.get(i), new Object[0]);

                    EventBuilder builder = new EventBuilder();
                    builder.withPostIdValue(postId);
                    builder.withCommentId(commentId);
                    builder.withUserId(userId);

                    int id = ids.get(i);

                    // Hide sends its event under the origin name right away, then asks for
                    // confirmation with CommentDeleteAction; report sets its action and passes the
                    // builder on to showBlockReasonDialog.
                    if (id == R.string.UserBlockText) {
                        Analytics amplitude = SysApplication.instance.getAmplitude();
                        builder.withAction("hide");
                        amplitude.track(origin, builder);

                        BoostUtils.showTwoButtonDialog(context,
                                null,
                                context.getString(R.string.UserBlockDBText),
                                context.getString(R.string.cancel),
                                context.getString(R.string.UserBlockText),
                                new CommentDeleteAction(this, userId));
                    } else if(id == R.string.Comment_Report_Text) {
                        builder.withAction("report");
                        BoostUtils.showBlockReasonDialog(context, origin, builder);
                    }

                    dialogInterface.dismiss();
                });

        android.app.AlertDialog localDialog = dialog.create();
        // A touch outside the dialog cancels it without any action.
        localDialog.setCanceledOnTouchOutside(true);

        BoostUtils.showDialogSafely(localDialog);
    }
}
