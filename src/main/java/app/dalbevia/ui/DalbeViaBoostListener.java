/*
 * Handles boost events without analytics or a toast. The notify flag goes on at API start and off
 * on failure or cancel. On a no-credit failure the popup reopens only if the fragment's
 * popupWindow exists. When the boost ends, the fragment's onBoostFinished receives the reload
 * choice returned by SysApplication.shouldReloadAfterBoost.
 */
package app.dalbevia.ui;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class DalbeViaBoostListener implements LoadMoreCallback {
    public final DalbeViaListFragment fragment;
    public final long postId;

    public DalbeViaBoostListener(DalbeViaListFragment fragment, long postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> profileData) {
        // onFail falls into onCancel and always clears the notify flag.
        switch (event) {
            case onCallApiStart:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            // Unlike the other boost listeners, the confirm and no-credit dialog events go to
            // default here, so they leave the notify flag unchanged.
            case onFail:
                if (profileData != null && profileData.containsKey("isNoCredit")
                        && fragment.popupWindow != null) {
                    fragment.showPopupMenu(postId);
                }
                // no break statement
            case onCancel:
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int currentPage) {
        // The count is ignored. Whether the fragment reloads depends only on the value
        // SysApplication returns at this moment.
        fragment.onBoostFinished(postId, SysApplication.instance.shouldReloadAfterBoost());
    }
}
