/*
 * Completes a translation request started from TranslateClickListener and rebinds the message
 * views that listener holds. When a translation arrives, the toggle is switched on before binding,
 * so the translated text is shown.
 */
package app.dalbevia.ui;

import android.text.TextUtils;

import app.account.login.Translator;

import io.swagger.client.feed.model.FeedMessageContext;

public final class TranslateCallback implements Translator.TranslateListener {
    public final TranslateClickListener holder;
    public final FeedMessageContext messageContext;

    public TranslateCallback(TranslateClickListener holder, FeedMessageContext messageContext) {
        this.holder = holder;
        this.messageContext = messageContext;
    }

    @Override
    public void onSuccess() {
        // A null or empty translation only hides the progress indicator and leaves the translation
        // toggle unchanged.
        if (TextUtils.isEmpty(messageContext.getTranslatedMessage())) {
            FeedBinder.INSTANCE.showTranslateProgress(false, holder.messageView, holder.progressBar);
        } else {
            messageContext.setTranslationToggle(true);
            FeedBinder.INSTANCE.bindTranslation(holder.post,
                    holder.messageView,
                    holder.progressBar,
                    holder.titleView,
                    holder.detailView);
        }
    }

    @Override
    public void onError() {
        // The toggle is not changed on error, so the views are rebound in their current mode.
        FeedBinder.INSTANCE.bindTranslation(holder.post,
                holder.messageView,
                holder.progressBar,
                holder.titleView,
                holder.detailView);
    }
}
