/*
 * Handles the result of the first feed-posts request for a NotzzFragment. Either outcome is
 * reported to analytics only while the static Analytics.reported flag is false, and the flag is
 * then set. The report carries success, a result code and the round-trip time since the fragment's
 * load start. On success the returned posts replace the shared post view model's list, and the
 * fragment refreshes when it has an adapter. On an ApiException the error is shown on the host
 * activity. Both paths finish with resetViews.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;
import model.feed.FeedPostBean;
import app.account.login.BoostUtils;
import app.sync.ContentSyncManager;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.ArrayList;
import java.util.List;

import app.tracking.Analytics;
import app.session.EventBuilder;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import app.log.Logger;

import org.json.JSONObject;

public class InitFeedCallback implements ApiCallback {
    public final NotzzFragment fragment;

    public InitFeedCallback(NotzzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object o) {
        SysApplication.instance.logError("NotzzFragment", "initFeedData - postGet end");
        Logger.FOREST.debug("onError, o = " + o, new Object[0]);
        // resetViews runs first, so loading indicators clear even when the error is not an
        // ApiException and nothing else follows.
        resetViews();
        if (o instanceof ApiException) {
            ApiException e = (ApiException) o;
            BoostUtils.showApiException(NotzzFragment.getHostActivity(fragment), e);

            if (!Analytics.reported) {
                int code = e.getCode();
                // A code of 0 is replaced from the JSON response body: "code" first, then "error",
                // each 0 when absent. Example: a body of {"error":42} gives 0, then 42. If the
                // body does not parse, code stays 0.
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(e.getResponseBody());
                        code = jsonObject.optInt("code");
                        if (code == 0) {
                            code = jsonObject.optInt("error");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder eventProperties = new EventBuilder();
                eventProperties.withSuccess(false);
                eventProperties.withCode(code);
                eventProperties.withRtt(System.currentTimeMillis() - NotzzFragment.getLoadStartTime(fragment));
                analytics.trackEventWithSession("SystemGetFeedPosts", eventProperties, true);
                Analytics.reported = true;
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        SysApplication.instance.logError("NotzzFragment", "initFeedData - postGet end");
        if (o instanceof FeedGetPostsResponse) {
            FeedGetPostsResponse response = (FeedGetPostsResponse) o;
            if (!Analytics.reported) {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder eventProperties = new EventBuilder();
                eventProperties.withSuccess(true);
                eventProperties.withCode(response.getCode());
                eventProperties.withRtt(System.currentTimeMillis() - NotzzFragment.getLoadStartTime(fragment));
                analytics.trackEventWithSession("SystemGetFeedPosts", eventProperties, true);
                Analytics.reported = true;
            }

            List<FeedPost> feedPosts = response.getData();
            List<FeedPostBean> feedPostBeans = new ArrayList<>();
            // A null data list still calls setPosts, with an empty list.
            if (feedPosts != null) {
                for (FeedPost feedPost : feedPosts) {
                    FeedPostBean feedPostBean = new FeedPostBean(feedPost);
                    feedPostBeans.add(feedPostBean);
                }
            }
            SysApplication.instance.getPostViewModel().setPosts(feedPostBeans);

            // With an adapter, the start index becomes 3 and visible items refresh with 1500L.
            // Video restarts only while the static isOnPause flag is false.
            if (NotzzFragment.getAdapter(fragment) != null) {
                NotzzFragment.setStartIndex(fragment, 3);
                fragment.refreshVisibleItems(1500L);
                if (!NotzzFragment.isOnPause) {
                    fragment.resetVideo();
                }
            }
        }

        // Also runs when the response is not a FeedGetPostsResponse.
        resetViews();
    }

    /**
     * Cleanup shared by both outcomes: hides loading indicators, clears the init-loading and
     * final-download flags, sets footer state 3 and starts a playlist check.
     */
    public final void resetViews() {
        NotzzFragment.hideLoadingIndicatorsFor(fragment);
        NotzzFragment.setInitLoading(fragment, false);
        NotzzFragment.setFinalDownload(fragment, false);
        NotzzFragment.setFooterStateFor(fragment, 3);
        ContentSyncManager.instance.checkAndDownloadPlaylist();
    }
}
