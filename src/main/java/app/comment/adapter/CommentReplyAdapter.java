/*
 * Feeds the reply screen's RecyclerView with an optional header row for the comment, followed by
 * its replies, and wires each reply card's portrait, delete, block and translate actions. When
 * comment is non-null, position 0 is the header and every reply sits one position later; getItem,
 * getItemCount, getItemViewType, the delete handler and notifyReplyChanged all apply this offset.
 * Portrait taps lead into the boost flow: openSuperStarOption uses cached superstar info or
 * fetches star users, then showBoostMenu binds the menu with listener objects that call back into
 * this adapter. lastOptionPosition and the two *Current views track the single open boost menu
 * across rebinds.
 */
package app.comment.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.callback.ApiManager;
import app.dalbevia.listener.CommentHeaderViewHolder;
import model.feed.SuperStarBean;
import app.account.login.AccountHelper;
import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import app.account.login.SuperstarBoost;
import app.account.login.Translator;
import app.fan.mention.InputHelper;
import app.feed.task.DeleteReplyCallback;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a541.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedMessageContext;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzCommentViewHolder;

import app.advertising.StringUtils;
import app.session.EventBuilder;
import app.session.PostBoost;
import app.tracking.Analytics;

public class CommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag passed to logError when position 0 is bound.
     */
    public static final String TAG = "oa";

    public CommentReplyActivity activity;
    public DisplayImageOptions imageOptions;
    /**
     * Set in onAttachedToRecyclerView; openSuperStarOptionAt looks up holders through it, so it
     * needs the adapter to be attached first.
     */
    public RecyclerView recyclerView;
    /**
     * The header item; when null, there is no header row and positions map straight onto replies.
     */
    public FeedComment comment;
    /**
     * The constructor keeps the caller's list as is, and the delete handler removes entries from
     * it directly.
     */
    public List<FeedReply> replies;

    /**
     * Adapter position whose boost menu is open, or -1 for none; a rebind of that position reopens
     * the menu, and deletes clear or shift it.
     */
    public int lastOptionPosition = -1;
    /**
     * The option and comment layouts of the menu opened last; openSuperStarOption hides this pair
     * before it tracks a different card's pair.
     */
    public View superStarOptionLayoutCurrent;
    public View commentLayoutCurrent;
    /**
     * Stored by setHolder and hidden by releaseHolder.
     */
    public NotzzCommentViewHolder lastHolder;

    public Translator translator;

    public CommentReplyAdapter(CommentReplyActivity activity, FeedComment comment,
                               List<FeedReply> replies) {
        this.activity = activity;

        // Images are cached on disk but not in memory, downsampled by an integer factor, decoded
        // as RGB_565 and cleared before loading; the header's torbetro image uses these options.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.resetViewBeforeLoading(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();

        this.comment = comment;
        this.replies = replies;
        // Used by the translate tap to fetch translations that are not yet cached.
        this.translator = SysApplication.instance.getLanguageManager();
    }

    /**
     * Example with a header and three replies: position 0 gives the comment, position 3 gives
     * replies[2] and position 4 gives null, so out-of-range positions return null instead of
     * throwing.
     */
    public Object getItem(int position) {
        boolean hasHeader = comment != null;
        if (position == 0 && hasHeader) {
            return comment;
        }
        if (hasHeader) {
            position--;
        }
        boolean valid = position >= 0 && position < replies.size();
        return valid ? replies.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Null replies count as zero and the header adds one, so a comment without replies still
        // has one row.
        int count = replies != null ? replies.size() : 0;
        if (comment != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        app.log.Logger.FOREST.debug("getItemViewType(" + position + ")", new Object[0]);
        // Type 0 is the header and type 1 a reply card; onCreateViewHolder inflates by these two
        // values and throws for any other.
        if (position == 0 && comment != null) {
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
        if (position == 0) {
            // Logged for position 0 whether it holds the header or, with no comment, the first
            // reply.
            SysApplication.instance.logError(TAG, "Draw first item");
        }

        if (holder instanceof NotzzCommentViewHolder) {
            NotzzCommentViewHolder replyHolder = (NotzzCommentViewHolder) holder;
            app.log.Logger.FOREST.verbose("onBindItemHolder(" + position + ")", new Object[0]);

            Object item = getItem(position);
            // The comment or a null item leaves a reply holder unbound.
            if (item instanceof FeedReply) {
                FeedReply feedReply = (FeedReply) item;
                CommentReplyActivity activity = this.activity;

                // cleanup
                replyHolder.rankTextView.setVisibility(View.GONE);
                replyHolder.superstarLayout.setVisibility(View.GONE);

                // no reply buttons for reply cards
                replyHolder.replyButton.setVisibility(View.GONE);
                replyHolder.replyMoreTextView.setVisibility(View.GONE);
                replyHolder.replyLayout.setVisibility(View.GONE);

                if (feedReply != null) {
                    replyHolder.bindComment(feedReply.getReplyId(), feedReply.getAuthor(), true,
                            feedReply.getContext(), feedReply.getCreatedAt(),
                            activity.getEditText(), null);
                }

                View commentLayout = replyHolder.commentLayout;
                View superStarOptionLayout = replyHolder.superStarOptionLayout;
                ImageView imageView = replyHolder.getIconImageView();
                // Without an author, the portrait, delete, block and translate listeners are not
                // set on this bind.
                FeedStarUser author = feedReply.getAuthor();
                if (author != null) {
                    SuperStarBean superStarInfo;
                    long postId = feedReply.getPostId();
                    long userId = author.getUserId();
                    // Superstar info is cached per post and user; the first bind builds it from
                    // the author and stores it, so later binds and boost calls share that object.
                    superStarInfo = SysApplication.instance.getFeedItem(0, postId, userId);
                    if (superStarInfo == null) {
                        superStarInfo = BoostUtils.toSuperstarEntry(author);
                        SysApplication.instance.putFeedItem(0, postId, userId, superStarInfo);
                    }

                    // keep the larger of the server and the cached superstar count
                    int superstarCount = author.getSuperstarCount();
                    int localCount = superStarInfo.starCount;
                    // Example: a server count of 5 and a cache of 3 raise the cache to 5; a server
                    // count of 2 and a cache of 4 write 4 back into the author, so a rebind does
                    // not lower the count.
                    if (superstarCount > localCount) {
                        superStarInfo.starCount = superstarCount;
                    } else {
                        superstarCount = localCount;
                        author.setSuperstarCount(superstarCount);
                    }
                    // Both flags need a positive user id; isMe compares it with the signed-in
                    // SysApplication.userId.
                    boolean canBeSuperstar = userId > 0 && superstarCount > 0;
                    boolean isMe = userId > 0 && userId == SysApplication.userId;
                    final SuperStarBean boosted = superStarInfo;
                    // Boost views are hidden first so a recycled holder does not carry another
                    // card's open menu; only the superstar branch reopens it, and only for the
                    // recorded position.
                    BoostManager.getInstance().hideBoostViews(superStarOptionLayout, commentLayout);
                    // The branches are tried in order (artist, author with superstars, own reply,
                    // everyone else), and only the first match sets the portrait tap and its
                    // tracked type.
                    if (author.getArtist()) {
                        final FeedReply reply = feedReply;
                        imageView.setOnClickListener(v -> {
                            Analytics amplitude = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withPostIdValue(reply.getPostId());
                            builder.withCommentId(reply.getCommentId());
                            builder.withType(PostBoost.admin.toString());
                            amplitude.track("ReplyPortraitTap", builder);
                        });
                    } else if (canBeSuperstar) {
                        // author with superstars: portrait toggles the boost options
                        boosted.userName = author.getDisplayName();
                        // Reopening for the recorded position keeps the menu open when the card
                        // scrolls away and is bound again.
                        if (position == lastOptionPosition) {
                            openSuperStarOption(superStarOptionLayout, commentLayout, boosted, position);
                        } else {
                            BoostManager.getInstance().hideBoostViews(superStarOptionLayout, commentLayout);
                        }
                        final FeedReply reply = feedReply;
                        imageView.setOnClickListener(v -> {
                            Analytics amplitude = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withPostIdValue(reply.getPostId());
                            builder.withCommentId(reply.getCommentId());
                            builder.withType(PostBoost.boosted.toString());
                            amplitude.track("ReplyPortraitTap", builder);
                            // The position is recorded before the menu opens so a later rebind
                            // restores it; closing resets it to -1.
                            if (superStarOptionLayout.getVisibility() == View.VISIBLE) {
                                lastOptionPosition = -1;
                                BoostManager.getInstance().hideBoostViews(superStarOptionLayout, commentLayout);
                            } else {
                                lastOptionPosition = position;
                                openSuperStarOption(superStarOptionLayout, commentLayout, boosted, position);
                            }
                        });
                    } else if (isMe) {
                        // own reply without superstars: portrait starts the first boost
                        final FeedReply reply = feedReply;
                        imageView.setOnClickListener(v -> {
                            Analytics amplitude = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withPostIdValue(reply.getPostId());
                            builder.withCommentId(reply.getCommentId());
                            builder.withType(PostBoost.boosted.toString());
                            amplitude.track("ReplyPortraitTap", builder);
                            doFirstBoost(superStarOptionLayout, commentLayout, boosted, position);
                        });
                    } else {
                        // regular reply card
                        final FeedReply reply = feedReply;
                        imageView.setOnClickListener(v -> {
                            Analytics amplitude = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withPostIdValue(reply.getPostId());
                            builder.withCommentId(reply.getCommentId());
                            builder.withType(PostBoost.unboosted.toString());
                            amplitude.track("ReplyPortraitTap", builder);
                        });
                    }

                    final NotzzCommentViewHolder holder0 = replyHolder;
                    // Tapping the comment body closes the holder's option layouts.
                    commentLayout.setOnClickListener(v -> holder0.hideLayouts());
                    final FeedReply reply = feedReply;
                    replyHolder.getDeleteLayout().setOnClickListener(v -> {
                        // Offline taps stop here, before anything is removed locally.
                        if (!SysApplication.instance.checkNetworkAndToast(true)) {
                            return;
                        }
                        holder0.hideLayouts();
                        // The request is sent and the row is removed at once without waiting for
                        // the result; ReplyDeleteCallback only logs the outcome.
                        deleteReplyMessage(reply.getPostId(), reply.getCommentId(), reply.getReplyId(),
                                false, null);
                        // The index is read before removal and shifted by one for the header.
                        // Example: with a header, removing replies[1] notifies position 2; an open
                        // menu at 2 is cleared and one at 4 moves to 3.
                        int index = replies.indexOf(reply);
                        if (comment != null) {
                            index++;
                            // The comment's reply count and the activity's engagement count go
                            // down only when a header comment exists.
                            comment.setReplyCount(comment.getReplyCount() - 1);
                            this.activity.decrementEngagement();
                        }
                        replies.remove(reply);
                        notifyItemRemoved(index);
                        if (lastOptionPosition == index) {
                            lastOptionPosition = -1;
                        } else if (lastOptionPosition > index) {
                            lastOptionPosition -= 1;
                        }
                    });

                    replyHolder.getBlockLayout().setOnClickListener(v -> {
                        String spam = this.activity.getString(R.string.feed_block_spam);
                        String abusive = this.activity.getString(R.string.feed_block_abusive);
                        String message = this.activity.getString(R.string.feed_block_message);
                        // Shows a confirm dialog with spam and abusive choices;
                        // ReplyDeleteConfirmListener gets both labels, the holder and the reply to
                        // act on the choice.
                        BoostUtils.showConfirmDialogWithActions(this.activity, message, spam, abusive,
                            new ReplyDeleteConfirmListener(this, spam, abusive, holder0, reply));
                    });

                    // translation
                    replyHolder.setTranslating(false);
                    boolean translated = reply.getContext().getTranslationToggle();
                    // The label names the action that a tap performs: a translated reply offers
                    // the original, and an untranslated one offers the translation.
                    int id = translated ? R.string.OriginalTap : R.string.TranslationTap;
                    replyHolder.setTranslateText(activity.getString(id));

                    replyHolder.setTranslateListener(v -> {
                        long contextId = reply.getReplyId();
                        FeedMessageContext replyContext = reply.getContext();
                        EventBuilder builder = new EventBuilder();
                        boolean is_translated = replyContext.getTranslationToggle();
                        if (is_translated) {
                            // translate >> original
                            replyContext.setTranslationToggle(false);
                            notifyReplyChanged(reply.getReplyId());
                            builder.withStatus("Original");
                        } else {
                            String message_translated = replyContext.getTranslatedMessage();
                            // With no cached translation, the holder shows its translating state
                            // and ReplyTranslateCallback gets the context and reply when the
                            // translator answers; both branches track the status as Translation.
                            if (message_translated == null) {
                                holder0.setTranslating(true);
                                translator.translateReply(reply, new ReplyTranslateCallback(this,
                                        replyContext, reply));
                            } else {
                                // original >> translate
                                replyContext.setTranslationToggle(true);
                                notifyReplyChanged(reply.getReplyId());
                            }
                            builder.withStatus("Translation");
                        }

                        // The tap is tracked in every branch, and the language is added only when
                        // the context has a locale.
                        String language = replyContext.getLocale();
                        if (!TextUtils.isEmpty(language)) {
                            builder.withLanguage(language);
                        }
                        builder.withContextId(contextId);
                        builder.withPostIdValue(reply.getPostId());
                        SysApplication.instance.getAmplitude().track("ReplyTranslateTap", builder);
                    });
                }
            }
        } else if (holder instanceof CommentHeaderViewHolder) {
            CommentHeaderViewHolder commentHolder = (CommentHeaderViewHolder) holder;
            int count = replies.size();
            // comment is non-null here because only position 0 with a comment is typed as the
            // header. Example: reply count 12 with 10 loaded and hasMoreReplies true shows "more";
            // with 12 loaded it does not.
            boolean exist = comment.getReplyCount() > count && CommentReplyActivity.hasMoreReplies;
            commentHolder.setShowMore(exist);

            commentHolder.setCreatedAt(comment.getCreatedAt());

            FeedStarUser author = comment.getAuthor();
            if (author != null) {
                boolean isArtist = author.getArtist();
                long userId = author.getUserId();
                // The name and portrait come from BoostUtils, resolved with the artist flag and
                // user id rather than used raw.
                String name = BoostUtils.resolveDisplayName(isArtist, userId, author.getDisplayName());
                String portrait = BoostUtils.resolveAvatarUrl(isArtist, userId, author.getPortraitUrl());
                ImageLoader.getInstance().displayImage(portrait, commentHolder.portraitView,
                        commentHolder.portraitOptions);

                boolean superstarVisible = BoostUtils.canAccessPremium(author.getSuperFan(), userId);
                commentHolder.setBadge(superstarVisible);

                // contentArea: name + message
                FeedMessageContext context = comment.getContext();
                if (context != null) {
                    Map<String, Object> macroArguments = context.getMacroArguments();
                    TextView nameView = commentHolder.messageTextView;
                    ImageView torbetroView = commentHolder.torbetroView;
                    // An author counts as blocked when the player manager's hidden fan ids contain
                    // their user id.
                    boolean blocked = SysApplication.instance.getPlayerManager().getHiddenFanIds()
                            .contains(author.getUserId());
                    // A blocked author's message text is never shown. Only the name with a marker
                    // appears, and the torbetro is hidden.
                    if (blocked) {
                        // user blocked
                        torbetroView.setVisibility(View.GONE);
                        nameView.setText(BoostUtils.buildStyledMessage(name, "\uD83D\uDEAB"));
                    } else {
                        String blobID = BoostUtils.findStickerValue(macroArguments);
                        // A sticker comment shows the name and the torbetro image but no message
                        // text.
                        if (BoostUtils.isImageResource(blobID)) {
                            // Torbetro
                            nameView.setText(BoostUtils.buildStyledMessage(name, ""));
                            String artiAvatarCdnUrl = BoostUtils.resolveTorbetroPath(blobID);
                            ImageLoader.getInstance().displayImage(
                                    artiAvatarCdnUrl, torbetroView, imageOptions);
                            torbetroView.setVisibility(View.VISIBLE);
                        } else {
                            // just a message
                            torbetroView.setVisibility(View.GONE);
                            // The translation toggle chooses between the translated and the
                            // original text; the movement method makes links in the built message
                            // clickable.
                            boolean translated = context.getTranslationToggle();
                            String message = translated ? context.getTranslatedMessage() :
                                    context.getMessage();
                            nameView.setText(InputHelper.getInstance()
                                    .buildMessage(name, message, macroArguments,
                                            activity.getEditText(), null));
                            nameView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.comment_header_layout, parent, false);
            holder = new CommentHeaderViewHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.notzz_comment_item, parent, false);
            // Reply holders get the adapter itself, so their actions can reach adapter state.
            holder = new NotzzCommentViewHolder(this, v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType +
                    " + make sure your using types correctly");
        }

        return holder;
    }

    /**
     * Does nothing until setHolder has stored a holder.
     */
    public void releaseHolder() {
        if (lastHolder != null) {
            lastHolder.hideLayouts();
        }
    }

    public void setHolder(NotzzCommentViewHolder holder) {
        lastHolder = holder;
    }

    public final void showBoostMenu(View superStarOptionLayout, View commentLayout,
                                    SuperStarBean info, SuperStarBean boostInfo, int position) {
        // The top-one star count and the boost percent each decide whether their listener is
        // passed; a value of zero or below passes null. The list then scrolls to the card so the
        // menu is visible.
        int starCountTop1 = BoostUtils.getBoostTop1Stars(boostInfo,
                info.userId, info.starCount);
        int percent = BoostUtils.getBoostPercent();
        SuperstarBoost.getInstance().bindBoostButtons(activity, info, superStarOptionLayout,
            commentLayout, starCountTop1, starCountTop1 > 0 ? new CommentBoostMenuListener(this) : null,
            percent, percent > 0 ? new ReplyBoostMenuListener(this) : null,
            new ReplyBoostTapListener(this));
        activity.scrollToPosition(position);
    }

    public void openSuperStarOptionAt(int position, SuperStarBean info) {
        // Only a row that is laid out has a holder; for an off-screen position this returns null
        // and no boost is made.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof NotzzCommentViewHolder) {
            NotzzCommentViewHolder svh = (NotzzCommentViewHolder) holder;
            doFirstBoost(svh.superStarOptionLayout, svh.commentLayout, info, position);
        }
    }

    public final void doFirstBoost(View superStarOptionLayout, View commentLayout, SuperStarBean info, int position) {
        app.log.Logger.FOREST.verbose("doFirstBoost()", new Object[0]);
        // Requests a boost of 1 star; ReplyBoostStarListener gets the info, position and layouts
        // so it can handle the result.
        SuperstarBoost.getInstance().callBoostApi(info, 1, new ReplyBoostStarListener(this,
                info, position, superStarOptionLayout, commentLayout));
    }

    public final void openSuperStarOption(View superStarOptionLayout, View commentLayout,
                                          SuperStarBean boosted, int position) {
        app.log.Logger.FOREST.debug("openSuperStarOption - boostUser: " + boosted + ", position: " + position,
                new Object[0]);

        // When a different card's layouts arrive, the previous pair is hidden and replaced, so at
        // most one tracked menu stays open.
        if (superStarOptionLayoutCurrent != superStarOptionLayout ||
                commentLayoutCurrent != commentLayout) {
            BoostManager.getInstance().hideBoostViews(superStarOptionLayoutCurrent, commentLayoutCurrent);
            superStarOptionLayoutCurrent = superStarOptionLayout;
            commentLayoutCurrent = commentLayout;
        }

        // Cached superstar info for the post opens the menu at once; otherwise the progress dialog
        // shows while star users are fetched, and ReplyBoostStarUsersCallback continues with the
        // same layouts, user and position.
        SuperStarBean info = BoostUtils.findSuperstarInfo(false, boosted.postId);
        long postId = boosted.postId;
        if (info != null) {
            showBoostMenu(superStarOptionLayout, commentLayout, boosted, info, position);
        } else {
            activity.showProgressDialog(true);
            app.log.Logger.FOREST.debug("openSuperStarOption - getFirstFan - postId: " + postId, new Object[0]);
            ApiManager.getInstance().getFeedClient().getStarUsers(postId,
                    0, 1, new ReplyBoostStarUsersCallback(this,
                            superStarOptionLayout, commentLayout, boosted, position));
        }
    }

    public final void deleteReplyMessage(long postId, long commentId, long replyId, boolean blockUser,
                                         String reason) {
        // Any id of zero or below ends the call before the activity flag is set or anything is
        // sent.
        if (postId <= 0 || commentId <= 0 || replyId <= 0) {
            return;
        }
        // Set before the request, so the activity sees a change even if the delete later fails.
        activity.replyChanged = true;

        Map<String, String> fieldsMap = new HashMap<String, String>();
        fieldsMap.put("notzz_id", String.valueOf(postId));
        fieldsMap.put("comment_id", String.valueOf(commentId));
        fieldsMap.put("reply_id", String.valueOf(replyId));
        // Without blockUser, only the three ids are sent.
        if (blockUser) {
            fieldsMap.put("blockUser", "true");
            fieldsMap.put("blockReason", reason);
        }
        ReplyDeleteCallback callback = new ReplyDeleteCallback(this);

        Map<String, String> paramsMap = new HashMap<>();
        // StringUtils.encode is applied to both the key and the value of the account, the session
        // ticket and every field. If encoding throws, the error is logged and the request still
        // goes out with the entries added so far.
        try {
            paramsMap.put(StringUtils.encode("account"),
                    StringUtils.encode(AccountHelper.instance.getUserAccount()));
            paramsMap.put(StringUtils.encode("packagename"),
                    StringUtils.encode(ApiManager.getInstance().getSessionTicket()));
            for (String key : fieldsMap.keySet()) {
                paramsMap.put(StringUtils.encode(key), StringUtils.encode(fieldsMap.get(key)));
            }
        } catch (Exception ex) {
            app.log.Logger.FOREST.logError(ex, "deleteReplyMessage - ex: ", new Object[0]);
        }
        // The request is enqueued asynchronously, with ReplyDeleteCallback wrapped in
        // DeleteReplyCallback.
        StringUtils.getApiService().replyMsgDelete(SysApplication.instance.getOfficialPackageName(),
                paramsMap).enqueue(new DeleteReplyCallback(callback));
    }

    public final void notifyReplyChanged(long contextId) {
        // Adapter position is list index plus one when a header is present. Example: replies[2] is
        // notified at position 3. Only the first matching id is notified.
        for (int i = 0; i < replies.size(); i++) {
            FeedReply r = replies.get(i);
            if (r.getReplyId() == contextId) {
                notifyItemChanged(comment != null ? i + 1 : i);
                break;
            }
        }
    }

    /**
     * These static helpers give the listener classes access to adapter state and methods through a
     * target instance.
     */
    public static CommentReplyActivity getActivity(CommentReplyAdapter target) {
        return target.activity;
    }

    public static FeedComment getComment(CommentReplyAdapter target) {
        return target.comment;
    }

    public static List<FeedReply> getReplies(CommentReplyAdapter target) {
        return target.replies;
    }

    public static void notifyReplyChangedFor(CommentReplyAdapter target, long contextId) {
        target.notifyReplyChanged(contextId);
    }

    public static void openSuperStarOptionFor(CommentReplyAdapter target, View superStarOptionLayout, View commentLayout, SuperStarBean boosted, int position) {
        target.openSuperStarOption(superStarOptionLayout, commentLayout, boosted, position);
    }

    public static void showBoostMenuFor(CommentReplyAdapter target, View superStarOptionLayout, View commentLayout, SuperStarBean info, SuperStarBean boostInfo, int position) {
        target.showBoostMenu(superStarOptionLayout, commentLayout, info, boostInfo, position);
    }
}
