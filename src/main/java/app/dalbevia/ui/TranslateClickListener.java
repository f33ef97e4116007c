/*
 * Toggles a feed post's message between its original text and a translation on each tap. A stored
 * translation is shown directly. Otherwise a progress indicator appears and the translator is
 * asked for one, and TranslateCallback finishes the binding. Each tap then logs an analytics event
 * with the chosen mode, the post's locale when present, and the post id.
 */
package app.dalbevia.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import model.feed.FeedPostBean;
import app.account.login.Translator;

import io.swagger.client.feed.model.FeedMessageContext;

import app.session.EventBuilder;

import mobi.quarador.music.standard.application.SysApplication;

public final class TranslateClickListener implements View.OnClickListener {
    public final Translator translator;
    public final FeedPostBean post;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final TextView detailView;

    @Override
    public final void onClick(View view) {
        FeedMessageContext messageContext = post.getContext();
        EventBuilder builder = new EventBuilder();
        // The status records the requested mode, so "Translation" is logged even while the request
        // is still pending.
        if (!messageContext.getTranslationToggle()) {
            // Only a null translation starts a request; any stored value is bound directly.
            if (messageContext.getTranslatedMessage() == null) {
                FeedBinder.INSTANCE.showTranslateProgress(true, messageView, progressBar);
                translator.translatePost(post, new TranslateCallback(this, messageContext));
            } else {
                messageContext.setTranslationToggle(true);
                FeedBinder.INSTANCE.bindTranslation(post, messageView, progressBar, titleView, detailView);
            }
            builder.withStatus("Translation");
        } else {
            messageContext.setTranslationToggle(false);
            FeedBinder.INSTANCE.bindTranslation(post, messageView, progressBar, titleView, detailView);
            builder.withStatus("Original");
        }

        String localeName = messageContext.getLocale();
        if (!TextUtils.isEmpty(localeName)) {
            builder.withLanguage(localeName);
        }
        builder.withPostIdValue(post.getPostId());
        SysApplication.instance.getAmplitude().track("FeedPostTranslateTap", builder);
    }

    public TranslateClickListener(
            FeedPostBean post,
            TextView messageView,
            ProgressBar progressBar,
            Translator translator,
            TextView titleView,
            TextView detailView) {
        this.post = post;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.translator = translator;
        this.titleView = titleView;
        this.detailView = detailView;
    }
}
