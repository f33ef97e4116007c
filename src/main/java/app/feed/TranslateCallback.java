/*
 * Shows a translation of a post's content. A JSONObject result is stored as the content's article,
 * switchTranslateOf is applied once, and the translate button is set to call it again with the
 * same content and text. Any other result, or an error, only shows the button again and hides its
 * spinner.
 */
package app.feed;

import android.view.View;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaContent;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

import org.json.JSONObject;

public class TranslateCallback implements ApiCallback {

    public final DalbeViaSingleActivity activity;
    public final DalbeViaContent content;
    public final String text;

    public TranslateCallback(DalbeViaSingleActivity activity, DalbeViaContent content, String text) {
        this.activity = activity;
        this.content = content;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result) {

        if (result instanceof JSONObject) {
            JSONObject res = (JSONObject) result;
            // The article becomes the whole JSON object in string form, not one field of it.
            content.setArticle(res.toString());
            DalbeViaSingleActivity.switchTranslateOf(activity, content, text);
            activity.tvTranslate.setOnClickListener(view -> DalbeViaSingleActivity.switchTranslateOf(activity, content, text));
        }
        activity.tvTranslate.setVisibility(View.VISIBLE);
        activity.pbTranslate.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object error) {
        activity.tvTranslate.setVisibility(View.VISIBLE);
        activity.pbTranslate.setVisibility(View.GONE);
    }
}
