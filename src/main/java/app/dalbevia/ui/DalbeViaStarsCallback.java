/*
 * Applies the current user's superstar counts to loaded DalbeVia posts. onSuccess builds a map
 * from post id to count, using only entries whose member profile id equals SysApplication.userId.
 * If the fragment's view is active and has an adapter, the counts go into the adapter's
 * DalbeViaBean items and their bound holders. Otherwise they go into the dialog manager's buffered
 * feeds. Afterwards the notify flag is cleared unless the feed is paused, and the fragment's data
 * callback is released. onError only clears the notify flag.
 */
package app.dalbevia.ui;

import android.util.LongSparseArray;

import androidx.recyclerview.widget.RecyclerView;

import api.callback.ApiCallback;
import model.feed.DalbeViaBean;

import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.List;

import app.comment.adapter.DalbeViaAdapter;
import app.log.Logger;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaStarsCallback implements ApiCallback {
    public final DalbeViaListFragment dalbeViaFragment;

    public DalbeViaStarsCallback(DalbeViaListFragment dalbeViaFragment) {
        this.dalbeViaFragment = dalbeViaFragment;
    }

    @Override
    public void onError(Object errorMsg) {
        // The data callback is released only in onSuccess, never here.
        SysApplication.instance.broadcastNotifyEnabled(false);
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a List of DalbeViaSuperstarList. Any other type throws
        // ClassCastException here.
        final List<DalbeViaSuperstarList> responseList = (List<DalbeViaSuperstarList>) response;
        // Post id maps to the user's own count. A post with no matching entry is absent from the
        // map and reads as 0 below.
        final LongSparseArray<Integer> cachedSelfStars = new LongSparseArray<>();
        for (DalbeViaSuperstarList superstarList : responseList) {
            for (DalbeViaSuperstar superstar : superstarList.getSuperstarList()) {
                if (superstar.getMemberAppProfileId() == SysApplication.userId) {
                    // Within one list, only the first entry for the user counts. If two lists
                    // carry the same post id, the later one overwrites the earlier.
                    cachedSelfStars.put(superstarList.getPostId(), superstar.getSuperstar());
                    break;
                }
            }
        }
        if (DalbeViaListFragment.isViewActive(dalbeViaFragment) && DalbeViaListFragment.getAdapter(dalbeViaFragment) != null) {
            final DalbeViaAdapter adapter = DalbeViaListFragment.getAdapter(dalbeViaFragment);
            final int uploadCount = adapter.getUploadCount();
            final int count = adapter.getItemCount();
            // Starts at uploadCount, so the leading upload rows are never touched. Items that are
            // not DalbeViaBean are skipped.
            for (int index = uploadCount; index < count; index++) {
                Object item = adapter.getItem(index);
                if (item instanceof DalbeViaBean) {
                    DalbeViaBean dalbeViaBean = (DalbeViaBean) item;
                    // A missing post becomes 0. Example: with the map {42 → 3}, post 42 gets 3 and
                    // post 43 is reset to 0, even if it had a count before.
                    final int stars = cachedSelfStars.get(dalbeViaBean.postId, 0);
                    dalbeViaBean.selfSuperstarCount = stars;
                    // patch a bound holder in place, otherwise let the adapter rebind the item
                    RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(index);
                    if (holder instanceof DalbeViaHolder) {
                        DalbeViaHolder dalbeViaHolder = (DalbeViaHolder) holder;
                        dalbeViaHolder.setMyStarCount(stars);
                        // The share button visibility is refreshed together with the count, based
                        // on whether the user is an artist and on the post's sharing link.
                        dalbeViaHolder.setShareVisibility(SysApplication.instance.isArtistUser(), dalbeViaBean.getSharingLink());
                        Logger.FOREST.debug("resetMyStars - position: " + index + ", postId: " + dalbeViaBean.postId);
                    } else {
                        adapter.notifyItemChanged(index);
                        Logger.FOREST.debug("resetMyStars - position: " + index + ", postId: " + dalbeViaBean.postId + "(notifyItemChanged)");
                    }
                }
            }
        } else {
            // When the view is not active, the buffered feeds are updated instead, so the counts
            // are in place once the list is shown. A null buffer leaves nothing to update.
            final List<DalbeViaBean> buffer = SysApplication.instance.getDialogManager().getFeeds();
            if (buffer != null) {
                for (DalbeViaBean dalbeViaBean : buffer) {
                    dalbeViaBean.selfSuperstarCount = cachedSelfStars.get(dalbeViaBean.postId, 0);
                }
                // The same list, now changed, is stored again through replaceFeeds.
                SysApplication.instance.getDialogManager().replaceFeeds(buffer);
            }
        }
        // While the feed is paused, the notify flag is left on.
        if (!DalbeViaListFragment.paused) {
            SysApplication.instance.broadcastNotifyEnabled(false);
        }
        DalbeViaListFragment.releaseDataCallback(dalbeViaFragment);
    }
}
