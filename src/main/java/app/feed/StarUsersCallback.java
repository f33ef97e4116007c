/*
 * Loads the users who starred a post into StarBoardActivity. A FeedGetStarUsersByPostIdResponse
 * with data is converted entry by entry, and entries that convert to null are dropped. The list is
 * then shown and saved on the matching post from the post view model. Loading ends on both paths;
 * an error shows a message only when it is an ApiException.
 */
package app.feed;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import model.feed.SuperStarBean;

import io.swagger.client.ApiException;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.StarBoardActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class StarUsersCallback implements ApiCallback {
    public final StarBoardActivity activity;

    public StarUsersCallback(StarBoardActivity starBoardActivity) {
        activity = starBoardActivity;
    }

    @Override
    public void onSuccess(Object o) {
        StarBoardActivity.finishLoading(activity);
        if (o instanceof FeedGetStarUsersByPostIdResponse) {
            List<FeedStarUser> data = ((FeedGetStarUsersByPostIdResponse) o).getData();
            // Null or empty data skips both showing and saving, so whatever list is already on
            // screen stays.
            if (data != null && data.size() > 0) {
                List<SuperStarBean> items = new ArrayList<>();
                for (FeedStarUser user : data) {
                    SuperStarBean starBean = BoostUtils.toSuperstarEntry(user);
                    if (starBean != null) {
                        items.add(starBean);
                    }
                }
                StarBoardActivity.showStarList(activity, items);
                // Unlike StarBoardCallback, the target is looked up in the post view model, and
                // true is passed as the last argument.
                BoostUtils.saveSuperstarList(SysApplication.instance.getPostViewModel()
                        .findPost(StarBoardActivity.getFeedId(activity)), items, true);
            }
        }
        activity.isLoading = false;
    }

    @Override
    public void onError(Object e) {
        StarBoardActivity.finishLoading(activity);
        activity.isLoading = false;
        if (e instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException) e);
        }
    }
}
