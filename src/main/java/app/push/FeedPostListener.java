package app.push;

import static app.log.Logger.FOREST;

import api.callback.ApiCallback;

import io.swagger.client.feed.model.FeedGetPostResponse;

import model.feed.FeedPostBean;

import mobi.quarador.music.standard.application.SysApplication;

public class FeedPostListener implements ApiCallback {
    /**
     * The PubNubListener argument is not used.
     */
    public FeedPostListener(PubNubListener pubNubListener) {
    }

    @Override
    public void onSuccess(Object result) {
        // Other payload types are ignored. A matching response is wrapped and passed to
        // updateFeedPost.
        if (result instanceof FeedGetPostResponse) {
            FeedGetPostResponse response = (FeedGetPostResponse) result;
            FeedPostBean newFeedPost = new FeedPostBean(response.getData());
            SysApplication.instance.getSettingsManager().updateFeedPost(newFeedPost);
        }
    }

    @Override
    public void onError(Object error) {
        // Errors are only logged, and the stored post is left untouched.
        FOREST.e("PubNubAction: get new post error");
    }
}
