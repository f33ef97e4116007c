/*
 * Handles the reply to the single-post fetch started by PubNubListener. It replaces the matching
 * post in the shared PostViewModel with the fresh data.
 */
package app.push;

import static app.log.Logger.FOREST;

import api.callback.ApiCallback;

import io.swagger.client.feed.model.FeedGetPostResponse;

import model.feed.FeedPostBean;

import app.fan.upload.PostViewModel;
import mobi.quarador.music.standard.application.SysApplication;

public class FeedPostListener implements ApiCallback {
    public FeedPostListener(PubNubListener pubNubListener) {
    }

    @Override
    public void onSuccess(Object result) {
        // Other payload types are ignored. A matching response is wrapped and passed to
        // updatePost, keeping the view model's state.
        if (result instanceof FeedGetPostResponse) {
            FeedGetPostResponse response = (FeedGetPostResponse) result;
            FeedPostBean newFeedPost = new FeedPostBean(response.getData());
            PostViewModel postViewModel = SysApplication.instance.getPostViewModel();
            postViewModel.updatePost(newFeedPost, postViewModel.getState());
        }
    }

    @Override
    public void onError(Object error) {
        // A failed fetch is only logged, and the post already in the view model stays as it was.
        FOREST.e("PubNubAction: get new post error");
    }
}
