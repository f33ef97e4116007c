/*
 * Reads the current user's super star count for the shown DalbeVia post from a list of per-post
 * super star lists. It stores the count on the activity's feed as selfSuperstarCount, passes it to
 * the star views and the boost button, and redraws. Success and error both turn
 * broadcastNotifyEnabled off, which ends the busy state the boost listeners turn on.
 */
package app.feed;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaSuperstarCallback implements ApiCallback {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSuperstarCallback(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override // api.callback.ApiCallback
    public void onError(Object error) {
        // A failed request only ends the busy state; the shown counts are left as they are.
        SysApplication.instance.broadcastNotifyEnabled(false);
    }

    @Override // api.callback.ApiCallback
    public void onSuccess(Object response) {
        // Stays 0 when no list matches the post or the user has no entry in it, so a stale count
        // is overwritten with 0.
        int superstarCount = 0;
        // Expects a List of DalbeViaSuperstarList. The unchecked casts throw on anything else.
        Iterator it = ((List) response).iterator();
        while (it.hasNext()) {
            DalbeViaSuperstarList dalbeViaSuperstarList = (DalbeViaSuperstarList) it.next();
            // Example: with lists for posts 5 and 9 while post 9 is shown, the list for 5 is
            // skipped. In the list for 9, the entry whose member profile id equals userId gives
            // the count.
            if (dalbeViaSuperstarList.getPostId().longValue() == DalbeViaSingleActivity.getDalbeViaId(this.activity)) {
                // Only the first list for this post counts; no entry for the current user means 0
                Iterator<DalbeViaSuperstar> superstarIterator = dalbeViaSuperstarList.getSuperstarList().iterator();
                while (superstarIterator.hasNext()) {
                    DalbeViaSuperstar next = superstarIterator.next();
                    if (next.getMemberAppProfileId().longValue() == SysApplication.userId) {
                        superstarCount = next.getSuperstar().intValue();
                        break;
                    }
                }
                break;
            }
        }
        DalbeViaSingleActivity.getFeed(this.activity).selfSuperstarCount = superstarCount;
        // refreshMyStars receives the count even when the user is logged out; only setCount hides
        // it.
        this.activity.refreshMyStars(superstarCount);
        // The boost button shows the user's own stars only while signed in.
        this.activity.setCount(SysApplication.isLoggedIn ? DalbeViaSingleActivity.getFeed(this.activity).selfSuperstarCount : 0);
        SysApplication.instance.broadcastNotifyEnabled(false);
        // The flag is turned off before the star views are redrawn with the new count.
        DalbeViaSingleActivity.refreshStarViews(this.activity);
    }
}
