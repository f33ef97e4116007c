package app.dalbevia.listener;

import android.os.AsyncTask;

import app.advertising.StringUtils;
import app.feed.task.CommentResultHandler;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

/**
 * Deletes one post by id off the main thread (the artist's confirmed delete) and delivers no
 * result. The holder argument is never stored.
 */
public class BackgroundLoadTask extends AsyncTask<Object, Void, Object> {
    public final long itemId;

    public BackgroundLoadTask(NotzzListViewHolder holder, long itemId) {
        this.itemId = itemId;
    }

    @Override
    public Object doInBackground(Object... args) {
        // The server's reply is not read, and the task returns null.
        StringUtils.deletePost(itemId, (CommentResultHandler) result -> { });
        return null;
    }
}
