/*
 * Handles boost events for one post in a DalbeViaListFragment. It logs taps and long-press
 * releases to analytics, turns the app-wide notify flag on around the API call and off again, and
 * reopens the post's popup when a failure carries "isNoCredit". When the boost finishes,
 * onPageChanged tells the fragment the post is done without asking for a reload. It then shows a
 * toast whose wording depends on the count it receives. Both callbacks share the fragment and post
 * id, which are fixed at construction.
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

public class BoostAddNListener implements LoadMoreCallback {
    public final DalbeViaListFragment fragment;
    /**
     * Id of the boosted post, passed back to the fragment for the popup and for the finish notice.
     */
    public final long postId;

    public BoostAddNListener(DalbeViaListFragment fragment, long postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> profileData) {
        // onReleaseLongPress only logs. onClick logs, then falls into onCallApiStart and
        // enables notify. onFail may show the no-credit popup, then falls into
        // onShowConfirmDialog to onCancel and disables
        // it.
        switch (event) {
            case onReleaseLongPress:
                // A long-press release only records the press and leaves the notify flag as it
                // was.
                SysApplication.instance.getAmplitude().logEventWithProperties("FanPostBoostMenuItemPress", profileData);
                break;
            case onClick:
                SysApplication.instance.getAmplitude().logEventWithProperties("FanPostBoostMenuItemTap", profileData);
                // no break statement
            case onCallApiStart:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case onFail:
                // A failure with null data or without the key skips the popup but still falls
                // through and clears the notify flag.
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
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int currentPage) {
        // Passing false means the fragment is not asked to reload, unlike DalbeViaBoostListener,
        // which reads the reload choice from SysApplication.
        fragment.onBoostFinished(postId, false);
        // A count of 1 uses the single-boost string. Any other value, for example 5, fills
        // boost_completed_add_N with "5" first and the currency label second.
        if (currentPage == 1) {
            AppHelper.makeToastFromResource(DalbeViaListFragment.getHostActivity(fragment), R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.makeCustomToast(DalbeViaListFragment.getHostActivity(fragment), String.format(fragment.getString(R.string.boost_completed_add_N), String.valueOf(currentPage), fragment.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
    }
}
