package app.dalbevia.ui;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

/**
 * Boost listener for one post. It logs menu events and toasts the added superstar count when the
 * boost ends.
 */
public class BoostAddNListener implements LoadMoreCallback {
    public final DalbeViaListFragment fragment;
    public final long postId;

    public BoostAddNListener(DalbeViaListFragment fragment, long postId) {
        this.fragment = fragment;
        this.postId = postId;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> profileData) {
        // Cases match UiEvent ordinals. Event 2 only logs. Event 3 logs, then falls into 7 and
        // enables notify. Event 8 may show the no-credit popup, then falls into 4–6 and disables
        // it.
        switch (event.ordinal()) {
            case 2:
                SysApplication.instance.getAmplitude().logEventWithProperties("FanPostBoostMenuItemPress", profileData);
                break;
            case 3:
                SysApplication.instance.getAmplitude().logEventWithProperties("FanPostBoostMenuItemTap", profileData);
                // no break statement
            case 7:
                SysApplication.instance.broadcastNotifyEnabled(true);
                break;
            case 8:
                if (profileData != null
                        && profileData.containsKey("isNoCredit")) {
                    fragment.showPopupMenu(postId);
                }
                // no break statement
            case 4:
            case 5:
            case 6:
                SysApplication.instance.broadcastNotifyEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int currentPage) {
        fragment.onBoostFinished(postId, false);
        // Exactly 1 uses the singular string. Otherwise the count is formatted in, e.g.
        // currentPage 5 gives "5" plus the currency name.
        if (currentPage == 1) {
            AppHelper.makeToastFromResource(DalbeViaListFragment.getHostActivity(fragment), R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
            AppHelper.makeCustomToast(DalbeViaListFragment.getHostActivity(fragment), String.format(fragment.getString(R.string.boost_completed_add_N), String.valueOf(currentPage), fragment.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
    }
}
