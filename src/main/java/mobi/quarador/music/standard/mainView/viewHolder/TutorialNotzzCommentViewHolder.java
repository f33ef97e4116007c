/*
 * Displays one comment or reply row in the tutorial comment thread and drives its long-press
 * options. The bind methods first reset per-row state, then fill in the avatar, message, sticker
 * image, time, translate label and an optional preview of an artist's reply. Sticker images go in
 * a separate slot whose click listener is set or cleared together with the image. onLongClick
 * reads the item at the current position from either adapter type and chooses an inline
 * delete/block panel, an unblock confirmation or a block/report menu, depending on who wrote the
 * item and whether the viewer is an artist user.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.app.AlertDialog;
import android.content.Context;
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
import app.session.EventBuilder;

import quarador.android.a541.R;

import model.feed.SuperStarBean;
import app.comment.adapter.TutorialCommentAdapter;
import app.comment.adapter.CommentReplyAdapter;
import app.dalbevia.listener.TutorialCommentAddAction;
import app.dalbevia.listener.TutorialCommentRemoveAction;
import app.official.download.OfficialAppImages;
import app.account.login.Translator;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import app.ui.widget.ClickableLinkMovement;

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

import app.log.Logger;

/**
 * holder for the tutorial notzz comment
 */

public class TutorialNotzzCommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is either a TutorialCommentAdapter or a CommentReplyAdapter; onLongClick branches on
     * the runtime type and does nothing for any other adapter.
     */
    public RecyclerView.Adapter adapter;
    public View itemView;
    /**
     * Fetched once when the holder is created; bindComment and onLongClick test author ids against
     * this set.
     */
    public Set<Long> blockedUserIds = SysApplication.instance.getPlayerManager().getHiddenFanIds();
    public DisplayImageOptions imageOptions = SysApplication.instance.getImageOptions();
    public DisplayImageOptions avatarOptions = SysApplication.instance.getAvatarOptions();
    public Context context;

    public TextView rankTextView;
    public ImageView iconImageView;
    public View subIconView;
    public ImageView torbetroImageView;
    public TextView messageTextView;
    public TextView replyButton;
    public TextView superstarCount;
    public TextView timeTextView;
    public TextView translateTextView;
    public ProgressBar pbTranslate;
    public TextView debugId;
    public LinearLayout superStarOptionLayout;
    public LinearLayout blockLayout;
    public LinearLayout deleteLayout;

    public View replyLayout;
    public ImageView replyTorbetroImageView;
    public TextView replyMessageTextView;
    public TextView replyMoreTextView;

    public View commentLayout;

    public View superstarLayout;

    public TutorialNotzzCommentViewHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        // Must run first, because it fills the view fields that the listener and text setup below
        // dereference.
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();
        this.adapter = adapter;
        this.itemView = itemView;

        // Tapping the comment body closes any open delete/block panel, with the same visibilities
        // that hideLayouts sets.
        commentLayout.setOnClickListener(v -> {
            deleteLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.INVISIBLE);
        });
        // A different prefix string is used for right-to-left layouts, and the localized reply
        // label follows it.
        String replyText = SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e";
        replyText += context.getString(R.string.reply);
        replyButton.setText(replyText);
        // The superstar option panel starts hidden here and is hidden again on every bindComment.
        superStarOptionLayout.setVisibility(View.GONE);
        TextView tvBoostOptionMessage = itemView.findViewById(R.id.tvBoostOptionMessage);
        String userName = OfficialAppImages.instance.getArtistName(context);
        // Same boost message rule as the star board: one fixed artist name gets the generic text,
        // and any other name is formatted into the message.
        if ("Jordan Reeve".equals(userName))
            tvBoostOptionMessage.setText(context.getString(R.string.boost_message_everyone));
        else
            tvBoostOptionMessage.setText(String.format(context.getString(R.string.boost_message), userName));

        // This local shadows the iconImageView field, so the rounded image goes into the reply
        // icon view and not into the author avatar.
        ImageView iconImageView = itemView.findViewById(R.id.comment_reply_icon);
        OfficialAppImages.instance.displayRoundedImage(context, iconImageView);
    }

    /**
     * Asks for confirmation first; only the confirming button runs TutorialCommentRemoveAction,
     * which receives this holder and the user id.
     */
    public final void confirmUnblock(long postId, long commentId, long userId, String sourceId) {
        //to really unblock a user
        BoostUtils.showTwoButtonDialog(context, null, context.getString(R.string.UserUnBlockDBText), context.getString(R.string.cancel), context.getString(R.string.UserUnBlockText), new TutorialCommentRemoveAction(this, userId));
    }

    public boolean onLongClick() {
        int position = getAdapterPosition();
        // NO_POSITION is -1, so a detached or pending holder does not consume the long press.
        if (position < 0)
            return false;

        // Stays false when the item type is not recognized or, for comments, when commentId is not
        // positive, so the press is not consumed.
        boolean result = false;
        if (adapter instanceof TutorialCommentAdapter) {
            TutorialCommentAdapter commentAdapter = (TutorialCommentAdapter) adapter;
            Object itemObj = commentAdapter.getItem(position);
            long commentId = 0;
            long userId = 0;
            long postId = 0;
            boolean artistUser = false;

            // Superstar entries take the comment id from their last comment. Plain comments take
            // their ids from the comment and its author, and a missing author leaves userId at 0.
            if (itemObj instanceof SuperStarBean) { //superstar
                SuperStarBean superStarBean = (SuperStarBean) itemObj;
                userId = superStarBean.userId;
                commentId = superStarBean.lastComment.getCommentId();
                postId = superStarBean.postId;
            } else if (itemObj instanceof FeedComment) { //comment

                FeedComment feedComment = (FeedComment) itemObj;
                commentId = feedComment.getCommentId();
                postId = feedComment.getPostId();
                FeedStarUser author = feedComment.getAuthor();
                if (author != null) {
                    userId = author.getUserId();
                    artistUser = author.getArtist();
                }
            } else
                return result;

            // Entries without a positive comment id get no options.
            if (commentId > 0) {
                boolean myselfArtistUser = SysApplication.instance.isArtistUser();
                // Example: with viewer id 7 and author id 42, neither of them an artist, an id of
                // 42 found in blockedUserIds leads to the unblock confirmation; otherwise the
                // block/report menu opens.
                boolean myComment = SysApplication.userId == userId;
                // Own comments, or any comment when the viewer is an artist user, toggle the
                // inline panel, so a second long press on an open panel closes it.
                if (myComment || myselfArtistUser) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideLayouts();
                    } else {
                        // The adapter remembers one holder with an open panel, and closing that
                        // panel before opening this one keeps at most one panel open across rows.
                        TutorialNotzzCommentViewHolder holder = commentAdapter.tutorialHolder;
                        if (holder != null)
                            holder.hideLayouts();

                        // The block option appears only when an artist user presses someone else's
                        // comment; an artist viewer pressing user 42's comment calls
                        // showDeleteLayout(true).
                        showDeleteLayout(myselfArtistUser && !myComment);
                        commentAdapter.tutorialHolder = this;
                    }
                } else {
                    //show more option
                    if (!artistUser) {
                        //show option
                        if (blockedUserIds.contains(userId)) {
                            //to really unblock a user
                            confirmUnblock(postId, commentId, userId, "CommentThreadSheetTap");
                        } else
                            showMoreOptions(postId, commentId, userId, "CommentThreadSheetTap");
                    }
                }
                // Set to true even when the author is an artist and no menu was shown, so the
                // press is still consumed.
                result = true;
            }
        } else if (adapter instanceof CommentReplyAdapter) {
            // The reply branch applies the same rules without the comment id check, so any
            // FeedReply consumes the press.
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            Object itemObj = replyAdapter.getItem(position);
            if (itemObj instanceof FeedReply) {
                FeedReply feedReply = (FeedReply) itemObj;
                long userId = 0;
                boolean artistUser = false;

                FeedStarUser author = feedReply.getAuthor();
                if (author != null) {
                    userId = author.getUserId();
                    artistUser = author.getArtist();
                }
                boolean myselfArtistUser = SysApplication.instance.isArtistUser();
                boolean myComment = SysApplication.userId == userId;
                if (myComment || myselfArtistUser) {
                    if (deleteLayout.getVisibility() == View.VISIBLE) {
                        hideLayouts();
                    } else {
                        // The adapter's current holder is released before this row's panel opens,
                        // and null is then stored as its holder.
                        replyAdapter.releaseHolder();
                        showDeleteLayout(myselfArtistUser && !myComment);
                        replyAdapter.setHolder((NotzzCommentViewHolder) null);
                    }
                } else {
                    if (!artistUser) {
                        //show option
                        long postId = feedReply.getPostId();
                        // Replies pass their own post and comment ids to the dialogs, together
                        // with a source id specific to replies.
                        long commentId = feedReply.getCommentId();
                        if (blockedUserIds.contains(userId))
                            confirmUnblock(postId, commentId, userId, "ReplySheetTap");
                        else
                            showMoreOptions(postId, commentId, userId, "ReplySheetTap");
                    }
                }
                result = true;
            }
        }
        return result;
    }

    public final void showDeleteLayout(boolean artistUser) {
        // Delete is always shown. The block option is shown only in the artist case; otherwise it
        // is INVISIBLE, so its space in the layout is kept.
        deleteLayout.setVisibility(View.VISIBLE);
        blockLayout.setVisibility(artistUser ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also called on another holder through the adapter, to close a panel that was opened on a
     * different row.
     */
    public void hideLayouts() {
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
    }

    public final void bindTorbetro(boolean show, String torbetro, boolean reply, View.OnClickListener listener) {
        // show chooses between loading and hiding the image, and reply chooses the reply-preview
        // slot or the main comment slot.
        if (show) {
            if (reply) {
                String imageUri = BoostUtils.resolveTorbetroPath(torbetro);
                ImageLoader.getInstance().displayImage(imageUri, replyTorbetroImageView, imageOptions);
                replyTorbetroImageView.setVisibility(View.VISIBLE);
                replyTorbetroImageView.setOnClickListener(listener);
            } else {
                String imageUri = BoostUtils.resolveTorbetroPath(torbetro);
                ImageLoader.getInstance().displayImage(imageUri, torbetroImageView, imageOptions);
                torbetroImageView.setVisibility(View.VISIBLE);
                torbetroImageView.setOnClickListener(listener);
            }
        } else {
            // Hiding also clears the listener, so a recycled row does not keep a stale click
            // handler.
            if (reply) {
                replyTorbetroImageView.setVisibility(View.GONE);
                replyTorbetroImageView.setOnClickListener(null);
            } else {
                torbetroImageView.setVisibility(View.GONE);
                torbetroImageView.setOnClickListener(null);
            }
        }
    }

    public final void bindComment(long commentId, final FeedStarUser author, boolean artistUser, FeedMessageContext context, DateTime postTime, EditText commentEditText, View.OnClickListener torbetroClickListener) {
        // Clears any option panels left open by an earlier binding of this recycled holder.
        deleteLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.INVISIBLE);
        superStarOptionLayout.setVisibility(View.GONE);

        // The id label is shown only for positive ids once the application reports ready; for
        // example, commentId 1234 shows the separator prefix followed by 1234.
        if (commentId > 0 && SysApplication.instance.isReady()) {
            String commentIdText = SysApplication.instance.isRtlLayout() ? "\u2067\uff0e\u2069" : "\uff0e";
            commentIdText += commentId;
            debugId.setText(commentIdText);
            debugId.setVisibility(View.VISIBLE);
        } else
            debugId.setVisibility(View.GONE);

        // A null post time gives an empty label instead of a relative time.
        String timeAgoString = postTime == null ? "" : BoostUtils.formatTimeAgo(System.currentTimeMillis(), postTime.getMillis());
        timeTextView.setText(timeAgoString);

        // Without an author, only the panels, the id label and the time are updated; the avatar
        // and message keep their previous content.
        if (author == null)
            return;

        String displayName = author.getDisplayName();
        long userId = author.getUserId();
        boolean distinguish = author.getArtist();
        String portraitUrl = author.getPortraitUrl();
        // The artist avatar path needs both the author's artist flag and the caller's artistUser
        // flag to be true.
        String iconUri = BoostUtils.resolveAvatarUrl(distinguish && artistUser, userId, portraitUrl);
        ImageLoader.getInstance().displayImage(iconUri, iconImageView, avatarOptions);
        boolean needSubIcon = BoostUtils.canAccessPremium(author.getSuperFan(), userId);
        subIconView.setVisibility(needSubIcon ? View.VISIBLE : View.GONE);

        // For a blocked author, only the styled name is shown, with a fixed marker, and the
        // sticker and translate label are hidden.
        if (blockedUserIds.contains(userId)) {
            CharSequence textShown = BoostUtils.buildStyledMessage(displayName, "\uD83D\uDEAB");
            messageTextView.setText(textShown);
            bindTorbetro(false, null, false, null);
            translateTextView.setVisibility(View.GONE);
            return;
        }

        // A missing message context leaves the message text from any earlier binding in place.
        if (context == null)
            return;

        CharSequence commentText;
        String messageText;
        boolean hasTranslation;
        Map<String, Object> macroArguments = context.getMacroArguments();
        String torbetroText = BoostUtils.findStickerValue(macroArguments);
        // For a sticker message, only the name is shown as text, the image goes in the torbetro
        // slot, and no translate label is offered.
        if (BoostUtils.isImageResource(torbetroText)) {
            String name = BoostUtils.resolveDisplayName(distinguish && artistUser, userId, displayName);
            commentText = BoostUtils.buildStyledMessage(name, "");
            messageTextView.setText(commentText);
            bindTorbetro(true, torbetroText, false, torbetroClickListener);
            translateTextView.setVisibility(View.GONE);
        } else {
            // The context's translation toggle decides whether the translated text is shown
            // instead of the original.
            boolean useTranslation = context.getTranslationToggle();
            if (useTranslation)
                messageText = context.getTranslatedMessage();
            else
                messageText = context.getMessage();

            String name = BoostUtils.resolveDisplayName(distinguish && artistUser, userId, displayName);
            commentText = InputHelper.getInstance().buildMessage(name, messageText, macroArguments, commentEditText, torbetroClickListener);
            messageTextView.setText(commentText);
            // Needed so that the clickable spans built by buildMessage respond to taps.
            messageTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            bindTorbetro(false, null, false, null);
            // The translate label appears only when the language manager allows translating this
            // author's locale for feed comments.
            hasTranslation = SysApplication.instance.getLanguageManager().canTranslate(userId, distinguish, context.getLocale(), Translator.TranslateTarget.FEED_COMMENT);
            translateTextView.setVisibility(hasTranslation ? View.VISIBLE : View.GONE);
        }
    }

    public void bindReplyMore(int count, View.OnClickListener listener) {
        // A positive count shows the formatted label, with 3, for example, passed in as the string
        // "3". Zero or a negative count hides the label and removes its listener.
        if (count > 0) {
            String text = String.format(itemView.getResources().getString(R.string.comment_reply_more), String.valueOf(count));
            replyMoreTextView.setText(text);
            replyMoreTextView.setVisibility(View.VISIBLE);
            replyMoreTextView.setOnClickListener(listener);
        } else {
            replyMoreTextView.setVisibility(View.GONE);
            replyMoreTextView.setOnClickListener(null);
        }
    }

    public final void bindReplyPreview(final List<FeedReply> replyList, EditText commentEditText, View.OnClickListener torbetroClickListener) {
        // Only the first reply written by an artist is previewed, because the loop breaks there.
        // With no such reply, or with a null list, the preview is hidden.
        boolean showReply = false;
        if (replyList != null)
            for (int i = 0; i < replyList.size(); i++) {
                FeedReply reply = replyList.get(i);
                FeedMessageContext context = reply.getContext();
                boolean artistUser = reply.getAuthor() != null && reply.getAuthor().getArtist();
                if (artistUser) {
                    CharSequence replyText;
                    String messageText;
                    Map<String, Object> macroArguments = context.getMacroArguments();
                    String torbetroText = BoostUtils.findStickerValue(macroArguments);
                    if (BoostUtils.isImageResource(torbetroText)) {
                        // The name shown comes from the app's artist name, not from the reply's
                        // author.
                        String displayName = OfficialAppImages.instance.getArtistName(itemView.getContext());
                        replyText = BoostUtils.buildStyledMessage(displayName, "");
                        replyMessageTextView.setText(replyText);
                        bindTorbetro(true, torbetroText, true, torbetroClickListener);
                    } else {
                        boolean useTranslation = context.getTranslationToggle();
                        if (useTranslation)
                            messageText = context.getTranslatedMessage();
                        else
                            messageText = context.getMessage();

                        String displayName = OfficialAppImages.instance.getArtistName(itemView.getContext());
                        replyText = InputHelper.getInstance().buildMessage(displayName, messageText, macroArguments, commentEditText, torbetroClickListener);
                        replyMessageTextView.setText(replyText);
                        replyMessageTextView.setMovementMethod(ClickableLinkMovement.getInstance());
                        bindTorbetro(false, null, true, null);
                    }
                    showReply = true;
                    break;
                }
            }

        replyLayout.setVisibility(showReply ? View.VISIBLE : View.GONE);
    }

    public final void addMenuItem(final List<Integer> menuIds, final List<String> menuTitleList, int titleId) {
        // The title and the id are appended together, so one dialog index maps to both. A null
        // list skips both appends.
        if (menuIds != null && menuTitleList != null) {
            menuTitleList.add(context.getString(titleId));
            menuIds.add(titleId);
        }
    }

    public final void showMoreOptions(long postId, final long commentId, long userId, final String sourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        List<Integer> idList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // The order is fixed: index 0 is block and index 1 is report.
        addMenuItem(idList, titleList, R.string.UserBlockText);
        addMenuItem(idList, titleList, R.string.Comment_Report_Text);

        builder.setTitle(R.string.MoreOption)
                .setItems(titleList.toArray(new CharSequence[titleList.size()]), (dialogInterface, which) -> {
                    Logger.FOREST.debug("item: " + titleList.get(which), new Object[0]);
                    EventBuilder tracker = new EventBuilder();
                    tracker.withPostIdValue(postId);
                    tracker.withCommentId(commentId);
                    tracker.withUserId(userId);
                    // which is the index of the tapped item; it finds the option id that was added
                    // together with the title.
                    Integer optionId = idList.get(which);
                    switch (optionId) {
                        // Report tags the event with the option "report" and opens the reason
                        // dialog with the caller's source id.
                        case R.string.Comment_Report_Text:
                            tracker.withOption("report");
                            BoostUtils.showBlockReasonDialog(context, sourceId, tracker);
                            break;
                        case R.string.UserBlockText: {
                            // Inside the lambda, this still refers to the holder, which the add
                            // action receives along with the user id. The block action runs only
                            // after the user confirms.
                            BoostUtils.showTwoButtonDialog(context, null, context.getString(R.string.UserBlockDBText), context.getString(R.string.cancel), context.getString(R.string.UserBlockText), new TutorialCommentAddAction(this, userId));
                            break;
                        }
                    }

                    // The menu is dismissed after the follow-up dialog for either option has been
                    // started.
                    dialogInterface.dismiss();
                });

        AlertDialog dialog = builder.create();
        // Touching outside the menu cancels it, and the dialog is shown through BoostUtils instead
        // of by calling show directly.
        dialog.setCanceledOnTouchOutside(true);
        BoostUtils.showDialogSafely(dialog);
    }
}
