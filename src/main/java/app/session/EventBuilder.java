/*
 * Builds a map of event properties through chained calls: each with method writes entries into the
 * map itself, or nothing for some null or unmatched inputs, and returns the same builder.
 * Composite methods reuse simpler ones; for example, withMediaInfo ends in withLock, and
 * withFeedPost goes through withPostIdValue to withPostId. Several methods share a key (type,
 * context, option, status or postid), so the last call on a key decides its value and even its
 * value type. Some methods read application state through SysApplication at the moment they are
 * called, such as the current activity, user id, hearts value or promotion id.
 */
package app.session;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.feed.task.AttachmentType;
import app.fan.upload.UploadData;

import io.swagger.client.feed.model.FeedPost;

import model.feed.DalbeViaBean;
import model.feed.FeedPostBean;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.JalneNiaActivity;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Values keep the type each method chooses: strings, booleans, ints or longs.
 */
public class EventBuilder extends HashMap {
    public EventBuilder withAction(String action) {
        this.put("action", action);
        return this;
    }


    /**
     * Writes the context key that withContextFlag also writes, so the later call decides whether a
     * string or a boolean is stored.
     */
    public EventBuilder withContext(String context) {
        this.put("context", context);
        return this;
    }

    public EventBuilder withErrorMessage(String errorMessage) {
        this.put("errormsg", errorMessage);
        return this;
    }

    public EventBuilder withInstallFrom(String referrer) {
        this.put("installfrom", referrer);
        return this;
    }

    public EventBuilder withItem(String item) {
        this.put("item", item);
        return this;
    }

    public EventBuilder withLanguage(String s) {
        this.put("language", s);
        return this;
    }

    public EventBuilder withLocation(String s) {
        this.put("location", s);
        return this;
    }

    /**
     * Shares option with withOptionType; the later call wins.
     */
    public EventBuilder withOption(String option) {
        this.put("option", option);
        return this;
    }

    public EventBuilder withPage(String page) {
        this.put("page", page);
        return this;
    }

    public EventBuilder withPostId(String postId) {
        this.put("postid", postId);
        return this;
    }

    public EventBuilder withRevenueType(String revenueType) {
        this.put("revenueType", revenueType);
        return this;
    }

    public EventBuilder withSource(String source) {
        this.put("source", source);
        return this;
    }

    /**
     * Shares status with withUploadStatus; the later call wins.
     */
    public EventBuilder withStatus(String status) {
        this.put("status", status);
        return this;
    }

    public EventBuilder withTapOption(String tapOption) {
        this.put("tapOption", tapOption);
        return this;
    }

    /**
     * type is also written by withTypeCode, withMediaDetail, withFeedItem and withFeedPost; only
     * the last write survives.
     */
    public EventBuilder withType(String type) {
        this.put("type", type);
        return this;
    }

    /**
     * Casts the key to String, so a non-String key throws ClassCastException, and returns this
     * builder rather than the value it replaced, which the chaining methods never read.
     */
    @Override
    public Object put(Object key, Object value) {
        super.put((String) key, value);
        return this;
    }

    public EventBuilder withParam(String key, Object value) {
        this.put(key, value);
        return this;
    }

    /**
     * Maps PHOTO, VIDEO and EMOJIS to image, video and sticker, and any other postType to
     * Unspecified.
     */
    public EventBuilder withMediaInfo(UploadData.UploadPostDetail uploadPostBuilder) {
        String mediaType;
        if (uploadPostBuilder.postType == AttachmentType.PHOTO){
            mediaType = "image";
        } else if (uploadPostBuilder.postType == AttachmentType.VIDEO) {
            mediaType = "video";
        } else if (uploadPostBuilder.postType == AttachmentType.EMOJIS) {
            mediaType = "sticker";
        } else {
            mediaType = "Unspecified";
        }

        // An empty or null deepLink counts as no attachment, since TextUtils.isEmpty treats both
        // alike.
        boolean isAttached = !TextUtils.isEmpty(uploadPostBuilder.deepLink);
        // Only the exact string "1" marks the post locked; a null feedPermission throws
        // NullPointerException here.
        boolean isLocked = uploadPostBuilder.feedPermission.equals("1");
        this.put("mediatype", mediaType);
        this.put("attachment", isAttached);
        this.withLock(isLocked);
        return this;
    }

    public EventBuilder withDuration(long duration) {
        this.put("duration", duration);
        return this;
    }

    public EventBuilder withFree(boolean isFree) {
        this.put("free", isFree);
        return this;
    }

    public EventBuilder withHint(boolean isHint) {
        this.put("hint", isHint);
        return this;
    }

    public EventBuilder withLock(boolean isLock) {
        this.put("lock", isLock);
        return this;
    }

    public EventBuilder withRead(boolean isForRead) {
        this.put("read", isForRead);
        return this;
    }

    public EventBuilder withSuccess(boolean isSuccess) {
        this.put("success", isSuccess);
        return this;
    }

    /**
     * Stores the id as a string; for example, 42 becomes "42".
     */
    public EventBuilder withUserId(long userId) {
        this.put("userid", String.valueOf(userId));
        return this;
    }

    public EventBuilder withAmount(int amount) {
        this.put("amount", amount);
        return this;
    }

    public EventBuilder withError(boolean isError) {
        this.put("error", isError);
        return this;
    }

    /**
     * Converts to a string and delegates, so the postid key is shared with withPostId; 12345 logs
     * "12345".
     */
    public EventBuilder withPostIdValue(long postId) {
        this.withPostId(String.valueOf(postId));
        return this;
    }



    public EventBuilder withReceiver(long receiver) {

        // Compares with the static SysApplication.userId at call time: a match logs "self", and
        // any other id logs its decimal string, such as "42".
        this.put("receiver", (receiver == SysApplication.userId) ? "self" : String.valueOf(receiver));

        return this;
    }

    public EventBuilder withRtt(long rtt) {
        this.put("rtt", rtt);
        return this;
    }

    public EventBuilder withTagCounts(long i) {
        this.put("tagcounts", i);
        return this;
    }

    /**
     * Stores target as a string, like userid.
     */
    public EventBuilder withTarget(long targetId) {
        this.put("target", String.valueOf(targetId));
        return this;
    }

    /**
     * Videos log their length in whole seconds, truncated. For example, a duration of 65400 ms
     * logs 65. A duration that cannot be read logs no length. Anything that is not a video
     * is logged as "image". Both branches set the context flag from whether a message is present.
     */
    public EventBuilder withMediaDetail(UploadData.UploadPostDetail uploadPostBuilder) {
        if (uploadPostBuilder.postType == AttachmentType.VIDEO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String time;
            // There is no catch, so an exception from setDataSource or extractMetadata leaves the
            // method after the finally block has released the retriever.
            try {
                retriever.setDataSource(uploadPostBuilder.mediaPath);
                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // mmsec
            } finally {
                try {
                    // Swallowing release failures keeps an exception from the try block from being
                    // replaced by one thrown during cleanup.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            this.put("type", "video");
            if (time != null) {
                // Integer division truncates, so a clip under 1000 ms logs length 0; a non-numeric
                // value would make parseLong throw NumberFormatException.
                this.put("length", Long.parseLong(time) / 1000);
            }
            // Writes context as a boolean, replacing any string from withContext.
            this.withContextFlag(!TextUtils.isEmpty(uploadPostBuilder.message));
        } else {
            this.put("type", "image");
            this.withContextFlag(!TextUtils.isEmpty(uploadPostBuilder.message));
        }
        return this;
    }

    public EventBuilder withState(int state) {
        this.put("state", state);
        return this;
    }

    public EventBuilder withErrorCode(int code) {
        this.put("errorcode", code);
        return this;
    }

    /**
     * Stores an int under the same type key that the String overload uses.
     */
    public EventBuilder withTypeCode(int type) {
        this.put("type", type);
        return this;
    }

    /**
     * Reads the current hearts value from the album manager each time it is called, so the logged
     * stars reflect the moment of the call.
     */
    public EventBuilder withStars() {
        this.put("stars", SysApplication.instance.getAlbumManager().getHeartsValue());
        return this;
    }

    /**
     * The first matching instanceof decides pageSrc; a null or unlisted current activity adds
     * nothing.
     */
    public EventBuilder withPageSource() {
        Activity activity = SysApplication.instance.getCurrentActivity();
        if (activity instanceof MainActivity) {
            // A null currentPageName throws NullPointerException in this string switch, and any
            // name not listed adds no pageSrc.
            switch (MainActivity.currentPageName) {
                case "Notzz":
                    this.put("pageSrc", "feed");
                    break;
                case "Action":
                    this.put("pageSrc", "activity");
                    break;
                case "SocialMedia":
                    MainActivity mainActivity = (MainActivity) activity;
                    // SocialMedia logs dalbevia only while the hub page is active; otherwise no
                    // pageSrc is written.
                    if (mainActivity.isHubPageActive()) {
                        this.put("pageSrc", "dalbevia");
                    }
                    break;
                case "Image":
                    this.put("pageSrc", "music");
                    break;
            }
        } else if (activity instanceof CommentActivity) {
            this.put("pageSrc", "comment");
        } else if (activity instanceof CommentReplyActivity) {
            this.put("pageSrc", "reply");
        } else if (activity instanceof DalbeViaCommentActivity) {
            this.put("pageSrc", "dalbeviaComment");
        } else if (activity instanceof DalbeViaReplyActivity) {
            this.put("pageSrc", "dalbeviaReply");
        } else if (activity instanceof StarBoardActivity) {
            StarBoardActivity starBoardActivity = (StarBoardActivity) activity;
            int tabType = starBoardActivity.getFeedType();
            // Only feed types 1 and 2 are mapped; any other value writes no pageSrc.
            if (tabType == 1) {
                this.put("pageSrc", "starBoard");
            } else if (tabType == 2) {
                this.put("pageSrc", "dalbeviaStarBoard");
            }
        } else if (activity instanceof SettingsActivity) {
            this.put("pageSrc", "settings");
        } else if (activity instanceof JalneNiaActivity) {
            this.put("pageSrc", "jalnenia");
        } else if (activity instanceof WebViewActivityNew) {
            this.put("pageSrc", "help");
        }

        return this;
    }

    public EventBuilder withUserType() {
        // The key keeps its underscore and capitals, unlike the lowercase keys elsewhere, and
        // takes the values Superfan or Non_Superfan.
        String userType = SysApplication.instance.isSuperFan() ? "Superfan" : "Non_Superfan";
        this.put("User_Type", userType);
        return this;
    }

    public EventBuilder withCode(int code) {
        this.put("code", code);
        return this;
    }

    /**
     * Keeps contextid as a long, unlike the string ids from withUserId and withTarget.
     */
    public EventBuilder withContextId(long contextId) {
        this.put("contextid", contextId);

        return this;
    }

    public EventBuilder withEnough(boolean enough) {
        this.put("enough", enough);

        return this;
    }

    public EventBuilder withCancelFrom(TaskState cancelFrom) {
        // Logs the enum name, for example pending; a null argument throws NullPointerException.
        this.put("cancelfrom", cancelFrom.toString());

        return this;
    }

    public EventBuilder withPostDetails() {
        // Casts the live post value to FeedPostBean; when no post is held, the value is null and
        // withFeedPost adds nothing.
        FeedPostBean feedPost = (FeedPostBean) SysApplication.instance.getPostViewModel().getCurrentPostLiveData().getValue();
        withFeedPost(feedPost);
        return this;
    }

    public EventBuilder withCommentId(long commentId) {
        this.put("commentid", String.valueOf(commentId));

        return this;
    }

    public EventBuilder withContextFlag(boolean isContextHavind) {
        this.put("context", isContextHavind);

        return this;
    }

    /**
     * A null model adds nothing; model.type 1 logs video, 3 logs image, and any other type still
     * writes type as an empty string.
     */
    public EventBuilder withFeedItem(DalbeViaBean model) {
        if (model != null) {
            this.withPostIdValue(model.postId);

            String contentType = "";
            if (model.type == 1) {
                contentType = "video";
            } else if (model.type == 3) {
                contentType = "image";
            }

            this.put("type", contentType);
        }
        return this;
    }

    public EventBuilder withOptionType(VoteDirection direction) {
        // Logs up or down; a null direction throws NullPointerException.
        this.put("option", direction.toString());

        return this;
    }

    public EventBuilder withUploadStatus(UploadStatus status) {
        // Logs the enum name, for example retry, replacing any status set by withStatus.
        this.put("status", status.toString());
        return this;
    }

    public EventBuilder withCampaign() {
        // Reads the promotion id from SysApplication.instance when called.
        this.put("campaign", SysApplication.instance.getPromotionId());
        return this;
    }

    /**
     * A null post adds nothing. Sets post id, lock and content type. UNKNOWN, or a null post type,
     * logs an empty type.
     */
    public EventBuilder withFeedPost(FeedPostBean feedPost) {
        if (feedPost != null) {
            this.withPostIdValue(feedPost.getPostId());
            this.withLock(feedPost.getSubscriberOnly());
            FeedPost.PostTypeEnum postType = feedPost.getPostType();
            String contentType = "";
            if (postType != null) {
                // Constants without a case here keep the empty default.
                switch (postType) {
                    case IMAGE:
                        contentType = "image";
                        break;
                    case VIDEO:
                        contentType = "video";
                        break;
                    case LIVE:
                        contentType = "live";
                        break;
                    case AUDIO:
                        contentType = "audio";
                        break;
                }
            }

            this.put("type", contentType);
        }
        return this;
    }

    public EventBuilder withPosition(long postId, boolean isSubscriberOnly, BoardPosition position) {
        this.withPostIdValue(postId);
        this.withLock(isSubscriberOnly);
        // Logs the slot number alongside postid and lock, so FAN2 logs position 2.
        this.put("position", position.position);
        return this;
    }
}
