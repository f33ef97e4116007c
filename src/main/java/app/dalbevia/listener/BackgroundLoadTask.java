package app.dalbevia.listener;

import android.os.AsyncTask;

import app.advertising.StringUtils;
import app.feed.task.CommentResultHandler;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

/**
 * Fetches one item by id off the main thread and delivers no result. The holder argument is never
 * stored.
 */
public class BackgroundLoadTask extends AsyncTask<Object, Void, Object> {
    public final long itemId;

    public BackgroundLoadTask(NotzzListViewHolder holder, long itemId) {
        this.itemId = itemId;
    }

    @Override
    public Object doInBackground(Object... args) {
        // No handler is passed, and the task returns null.
        StringUtils.fetchItem(itemId, (CommentResultHandler) null);
        return null;
    }
}
