/*
 * Handles the reply to a translation request for one post shown in a DalbeViaHolder. If the reply
 * is a JSONObject, its text is stored as the content's article and
 * DalbeViaHolder.invokeSwitchTranslate is called. The translate button is then rebound so later
 * taps call it again. Any other reply, or an error, only restores the button and hides the
 * progress bar.
 */
package app.dalbevia.listener;

import android.view.View;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaContent;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import org.json.JSONObject;

public class DalbeViaTranslateCallback implements ApiCallback {

    public final DalbeViaHolder holder;
    public final DalbeViaContent content;
    public final String language;
    public final long postId;

    public DalbeViaTranslateCallback(DalbeViaHolder holder, DalbeViaContent content, long postId, String translationLanguage) {
        this.holder = holder;
        this.content = content;
        this.postId = postId;
        this.language = translationLanguage;
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof JSONObject) {
            // The whole JSON text is stored, not a single field of it.
            content.setArticle(response.toString());
            DalbeViaHolder.invokeSwitchTranslate(holder, postId, content, language);
            holder.tvTranslate.setOnClickListener(v -> {
                DalbeViaHolder.invokeSwitchTranslate(holder, postId, content, language);
            });
        }
        // These two steps run for every success, so the spinner is hidden even when the reply is
        // not a JSONObject.
        holder.tvTranslate.setVisibility(View.VISIBLE);
        holder.pbTranslate.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object errorMessage) {
        holder.tvTranslate.setVisibility(View.VISIBLE);
        holder.pbTranslate.setVisibility(View.GONE);
    }
}
