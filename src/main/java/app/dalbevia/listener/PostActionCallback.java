/*
 * After a login, reloads the post by its id through the holder and then removes the held post
 * object from the holder's list.
 */
package app.dalbevia.listener;

import model.feed.FeedPostBean;
import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;

public class PostActionCallback implements LoginStateListener {
    public final NotzzListViewHolder holder;
    public final FeedPostBean post;

    public PostActionCallback(NotzzListViewHolder holder, FeedPostBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public void onLoggedOut() {

    }

    @Override
    public void onLoggedIn() {
        // getPostId() is unboxed with longValue(), so a post without an id throws here before
        // anything is removed.
        NotzzListViewHolder.loadPostById(holder, post.getPostId().longValue());
        NotzzListViewHolder.removeItem(holder, post);
    }
}
