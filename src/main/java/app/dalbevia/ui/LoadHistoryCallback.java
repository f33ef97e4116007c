/*
 * Handles a feed-history page request. New posts are appended to the shared post view model after
 * dropping any whose post id is already in its current list. The fragment's start index advances
 * by 3 on every success, before the response is read. When a non-empty page holds only known
 * posts, the next page is requested at once. Paging therefore goes on until new posts or an empty
 * page arrive.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;
import model.feed.FeedPostBean;
import app.account.login.BoostUtils;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import app.log.Logger;

public class LoadHistoryCallback implements ApiCallback {
    public final NotzzFragment fragment;

    public LoadHistoryCallback(NotzzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object o) {
        SysApplication.instance.logError("NotzzFragment", "loadingFeedHistory - postGet end");
        Logger.FOREST.debug("onError, o = " + o, new Object[0]);
        resetLoadingState();
        if (o instanceof ApiException) {
            BoostUtils.showApiException(NotzzFragment.getHostActivity(fragment), (ApiException) o);
        }
    }

    @Override
    public void onSuccess(Object o) {
        SysApplication.instance.logError("NotzzFragment", "loadingFeedHistory - postGet end");
        // Example: a start index of 6 becomes 9 even if every returned post turns out to be a
        // duplicate.
        NotzzFragment.setStartIndex(fragment, NotzzFragment.getStartIndex(fragment) + 3);
        FeedGetPostsResponse response = (FeedGetPostsResponse) o;
        List<FeedPost> feedPosts = response.getData();
        int postSize = 0;
        List<FeedPostBean> list = new ArrayList<>();
        List<FeedPostBean> feedPostBeans = SysApplication.instance.getPostViewModel().getPostsLiveData().getValue();
        if (feedPosts != null) {
            postSize = feedPosts.size();
            for (FeedPost feedPost : feedPosts) {
                boolean found = false;
                // Each returned post is checked by a linear scan of the current list, comparing
                // post ids.
                for (FeedPostBean feedPostBean : feedPostBeans) {
                    if (feedPost.getPostId().equals(feedPostBean.getPostId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    FeedPostBean feedPostBean = new FeedPostBean(feedPost);
                    list.add(feedPostBean);
                }
            }
        }

        if (list.size() > 0) {
            Logger.FOREST.verbose("loadingFeedHistory: " + o, new Object[0]);
            SysApplication.instance.getPostViewModel().addPosts(list);
            NotzzFragment.setFinalDownload(fragment, false);
            resetLoadingState();
        } else if (postSize > 0) {
            NotzzFragment.setHistoryLoading(fragment, false);
            NotzzFragment.loadFeedHistoryFor(fragment);
        } else {
            resetLoadingState();
        }
    }

    /**
     * Clears the history-loading flag and sets footer state 3. It runs after errors, after
     * appended posts and after empty pages.
     */
    public final void resetLoadingState() {
        NotzzFragment.setHistoryLoading(fragment, false);
        NotzzFragment.setFooterStateFor(fragment, 3);
    }
}
