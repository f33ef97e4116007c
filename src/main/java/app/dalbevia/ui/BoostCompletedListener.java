/*
 * Handles boost events for one post in a DalbeViaListFragment and ends with a fixed completion
 * toast. A tap is logged and turns the notify flag on, as the API start does. A failure, a confirm
 * or no-credit dialog, or a cancel turns it off. A failure carrying "isNoCredit" also reopens the
 * post's popup first.
 */
package app.dalbevia.ui;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

public class BoostCompletedListener implements LoadMoreCallback {
    public final DalbeViaListFragment fragment;
    public final long postId;

    public BoostCompletedListener(DalbeViaListFragment fragment, long postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> profileData) {
        // onClick logs the tap, then falls into onCallApiStart and enables notify. onFail may
        // show the no-credit popup, then falls into onShowConfirmDialog to onCancel and disables
        // it.
        switch (event) {
            case onClick:
                SysApplication.instance.getAmplitude().logEventWithProperties("FanPostBoostMenuItemTap", profileData);
                // no break statement
            case onCallApiStart:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            // The popup shows only when the failure data is present and has the key. Either way,
            // control falls through and clears the flag.
            case onFail:
                if (profileData != null
                        && profileData.containsKey("isNoCredit")) {
                    fragment.showPopupMenu(postId);
                }
                // no break statement
            case onShowConfirmDialog:
            case onShowNoCreditDialog:
            case onCancel:
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            // Events with no case, such as a long-press release, neither log nor change the notify
            // flag.
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int currentPage) {
        // The count passed in is ignored, so the same boost_completed toast appears whatever its
        // value. The fragment is told not to reload.
        fragment.onBoostFinished(postId, false);
        AppHelper.makeToastFromResource(DalbeViaListFragment.getHostActivity(fragment), R.string.boost_completed, Toast.LENGTH_SHORT).show();
    }
}
