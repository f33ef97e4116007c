package app.dalbevia.listener;

import android.view.View;
import android.widget.EditText;

import api.callback.ApiCallback;
import app.session.EventBuilder;
import io.swagger.client.dalbevia.model.DalbeViaContent;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;
import org.json.JSONObject;

/**
 * Applies a fetched translation to one fan comment or reply. Whatever the outcome, the translate
 * label is shown again and its progress bar hidden.
 */
public class TranslationCallback implements ApiCallback {
    public final DalbeViaCommentHolder holder;
    public final DalbeViaContent content;
    public final String author;
    public final EditText editText;
    public final View.OnClickListener torbetroClickListener;
    public final long contextId;
    public final String pageName;
    public final EventBuilder event;

    public TranslationCallback(DalbeViaCommentHolder holder, DalbeViaContent content, String author, EditText editText,
                               View.OnClickListener torbetroClickListener, long contextId, String pageName, EventBuilder event) {
        this.holder = holder;
        this.content = content;
        this.author = author;
        this.editText = editText;
        this.torbetroClickListener = torbetroClickListener;
        this.contextId = contextId;
        this.pageName = pageName;
        this.event = event;
    }

    @Override
    public void onSuccess(Object response) {
        // Only a JSONObject reply is applied: it becomes the article, which switchTranslate then
        // shows translated. Later taps switch between the two texts without another request.
        if (response instanceof JSONObject) {
            content.setArticle(response.toString());
            DalbeViaCommentHolder.invokeSwitchTranslate(holder, content, author, editText, torbetroClickListener, contextId, pageName, event);
            holder.translateTextView.setOnClickListener(v -> DalbeViaCommentHolder.invokeSwitchTranslate(holder, content, author,
                    editText, torbetroClickListener, contextId, pageName, event));
        }
        holder.translateTextView.setVisibility(View.VISIBLE);
        holder.pbTranslate.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object errorMessage) {
        holder.translateTextView.setVisibility(View.VISIBLE);
        holder.pbTranslate.setVisibility(View.GONE);
    }
}
