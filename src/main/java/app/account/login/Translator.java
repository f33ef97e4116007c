/*
 * Decides whether user content may be translated and requests translations from the feed client.
 * canTranslate compares the content's language with the device language and then applies
 * per-target switches from the app config. translatePost, translateComment and translateReply each
 * send the request with a callback that writes the result into the item's message context and then
 * notifies the given listener.
 */
package app.account.login;

import android.text.TextUtils;

import app.session.AppHelper;

import quarador.android.a541.R;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedReply;

import model.feed.FeedPostBean;
import api.callback.ApiManager;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class Translator {
    public String mobileLang;

    public enum TranslateTarget {
        FEED_POST,
        FEED_COMMENT,
        DALBEVIA_POST,
        DALBEVIA_COMMENT
    }

    public interface TranslateListener {
        void onError();

        void onSuccess();
    }

    public String getMobileLang() {
        // Loaded lazily from the Language string resource on first use and kept for the life of
        // this object.
        if (this.mobileLang == null) {
            this.mobileLang = SysApplication.instance.getString(R.string.Language);
            Logger.FOREST.debug("getMobileLang: " + this.mobileLang, new Object[0]);
        }
        return this.mobileLang;
    }

    public boolean canTranslate(long userId, boolean artistContent, String language, TranslateTarget translateTarget) {
        // Translation is refused outright for an empty language, for content already in the device
        // language, or for content by the signed-in user; e.g. language "en" on a device whose
        // language is "en" returns false before any config is read.
        if (TextUtils.isEmpty(language) || language.equals(getMobileLang()) || SysApplication.userId == userId) {
            return false;
        }
        // Artist users skip the config switches entirely: they may translate anything except
        // content flagged artistContent.
        if (SysApplication.instance.isArtistUser()) {
            return !artistContent;
        }
        // Other users need the config switch for the target to be on; an unlisted target returns
        // false.
        switch (translateTarget) {
            case FEED_POST:
                return AppHelper.appConfig.getTranslation().getFeedPostEnable();
            case FEED_COMMENT:
                return AppHelper.appConfig.getTranslation().getFeedCommentEnable();
            case DALBEVIA_POST:
                return AppHelper.appConfig.getTranslation().getDalbeViaPostEnable();
            case DALBEVIA_COMMENT:
                return AppHelper.appConfig.getTranslation().getDalbeViaCommentEnable();
            default:
                return false;
        }
    }

    public void translatePost(FeedPostBean feedPostBean, TranslateListener translateListener) {
        long postId = feedPostBean.getPostId();
        ApiManager.getInstance().getFeedClient().translatePost(postId, new TranslatePostCallback(this, feedPostBean, translateListener, postId));
    }

    public void translateComment(FeedComment feedComment, TranslateListener translateListener) {
        long commentId = feedComment.getCommentId();
        ApiManager apiManager = ApiManager.getInstance();
        long postId = feedComment.getPostId();
        TranslateCommentCallback tranlateCommentCallback = new TranslateCommentCallback(this, feedComment, translateListener, commentId);
        apiManager.getFeedClient().translateComment(postId, commentId, tranlateCommentCallback);
    }

    public void translateReply(FeedReply feedReply, TranslateListener translateListener) {
        long commentId = feedReply.getCommentId();
        long replyId = feedReply.getReplyId();
        ApiManager.getInstance().getFeedClient().translateReply(feedReply.getPostId(), commentId, replyId, new TranslateReplyCallback(this, feedReply, translateListener, commentId, replyId));
    }
}
