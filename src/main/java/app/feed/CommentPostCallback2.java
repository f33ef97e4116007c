/*
 * Handles a single-post fetch for the comment screen by wrapping the response data in a
 * FeedPostBean and selecting it in the shared post view model. Other result types are ignored,
 * errors are left to ErrorIgnoringCallback, and the activity argument is not kept.
 */
package app.feed;

import api.callback.ErrorIgnoringCallback;

import model.feed.FeedPostBean;

import io.swagger.client.feed.model.FeedGetPostResponse;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentPostCallback2 extends ErrorIgnoringCallback {

    public CommentPostCallback2(CommentActivity commentActivity) {
        super();
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof FeedGetPostResponse) {
            SysApplication.instance.getPostViewModel().selectPost(new FeedPostBean(((FeedGetPostResponse) o).getData()));
        }
    }
}
