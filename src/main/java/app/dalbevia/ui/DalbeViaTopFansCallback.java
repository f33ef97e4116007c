/*
 * Delivers top-fan lists for a batch of posts. On error it calls loadDetails again with the same
 * posts while the fragment's retry offset is below 3. The offset goes up by one on each retry, and
 * a success resets it to 0. On success, if the dialog manager's feed buffer has items, the
 * response is mapped by post id through BoostUtils. The map goes to the adapter if there is one;
 * otherwise the lists are written straight into the posts.
 */
package app.dalbevia.ui;

import android.util.LongSparseArray;

import api.callback.ApiCallback;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;

import java.util.List;

import app.account.login.BoostUtils;
import app.log.Logger;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class DalbeViaTopFansCallback implements ApiCallback {
    public final DalbeViaListFragment fragment;
    /**
     * Raw list of the posts requested. It is read as DalbeViaBean items when the response is
     * applied, and it is passed unchanged to every retry.
     */
    public final List posts;

    public DalbeViaTopFansCallback(DalbeViaListFragment fragment, List posts) {
        this.fragment = fragment;
        this.posts = posts;
    }

    @Override
    public void onError(Object errorMsg) {
        // Example: offsets 0, 1 and 2 each trigger a retry. At 3 the error is dropped, so at most
        // three retries follow the first failure. The counter belongs to the fragment, not to this
        // callback.
        if (DalbeViaListFragment.getOffset(fragment) < 3) {
            DalbeViaListFragment.incrementOffset(fragment);
            fragment.loadDetails(posts);
        }
    }

    @Override
    public void onSuccess(Object response) {
        DalbeViaListFragment.setOffset(fragment, 0);
        final List<DalbeViaBean> buffer = SysApplication.instance
                .getDialogManager().getFeeds();
        // With a null or empty buffer, the whole response is discarded.
        if (buffer != null && buffer.size() > 0) {
            final LongSparseArray<List<SuperStarBean>> cachedStars = BoostUtils
                    .mapSuperstarLists((List) response);
            if (DalbeViaListFragment.getAdapter(fragment) != null) {
                DalbeViaListFragment.getAdapter(fragment).updateComments(cachedStars);
            } else {
                Logger.FOREST
                        .debug("setTopFans");
                for (DalbeViaBean dalbeViaBean : (List<DalbeViaBean>) posts) {
                    final List<SuperStarBean> superstars = cachedStars
                            .get(dalbeViaBean.postId);
                    // A post with no entry in the response keeps its previous list and download
                    // flag.
                    if (superstars != null) {
                        dalbeViaBean.superStarList = superstars;
                        dalbeViaBean.isDownloadTopFans = true;
                    }
                }
            }
        }
    }
}
