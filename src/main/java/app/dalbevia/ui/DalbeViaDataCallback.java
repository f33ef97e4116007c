/*
 * Receives one page of posts for DalbeViaListFragment. If the page equals the fragment's current
 * page index, the stored feed is replaced and video playback restarts. Any other page is appended.
 * A non-empty result loads the details and sets the server-no-data position to 0. An empty or null
 * result records the page as that position. Every outcome, including failure, ends by calling
 * finishLoading.
 */
package app.dalbevia.ui;

import api.callback.Marker;
import model.feed.DalbeViaBean;

import java.util.List;

import app.log.Logger;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class DalbeViaDataCallback implements Marker {
    public final DalbeViaListFragment fragment;
    /**
     * Page this request was made for. It is compared with the fragment's page index when the
     * result arrives, so a changed index turns a replace into an append.
     */
    public final int page;

    public DalbeViaDataCallback(DalbeViaListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public void onComplete(List<DalbeViaBean> postList) {
        if (postList != null && postList.size() > 0) {
            if (page == DalbeViaListFragment.getPageIndex(fragment)) {
                // The video position is reset before the feed is replaced, and playback is
                // restarted only once the new feed is in place.
                fragment.resetVideoPosition();
                SysApplication.instance.getDialogManager().replaceFeeds(postList);
                fragment.videoResetPlay();
            } else {
                SysApplication.instance.getDialogManager().addFeeds(postList);
            }
            Logger.FOREST.debug("getData.onComplete()");
            fragment.loadDetails(postList);
            // Setting the position to 0 marks that the server returned data again.
            DalbeViaListFragment.setServerNoDataPosition(fragment, 0);
        } else {
            DalbeViaListFragment.setServerNoDataPosition(fragment, page);

            if (page == DalbeViaListFragment.getPageIndex(fragment)) {
                // Example: with the index at 6, an empty page 6 records 6 as the no-data position
                // and moves the index to 9. An empty page other than the current one leaves the
                // index alone.
                DalbeViaListFragment.setPageIndex(fragment, DalbeViaListFragment.getPageIndex(fragment) + 3);
            }
        }
        fragment.finishLoading();
    }

    public void onFailed(Object errorResponse) {
        Logger.FOREST.debug("getData.onFailed()");
        // Failure changes neither the page index nor the no-data position. It only ends the
        // loading state.
        fragment.finishLoading();
    }
}
