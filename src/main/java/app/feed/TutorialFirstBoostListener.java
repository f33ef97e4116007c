/*
 * Boost menu listener for the tutorial screen that reports how much was added. onClick and
 * onCallApiStart turn broadcastNotifyEnabled on, while onCancel and onFail turn it off, with
 * onFail refreshing credits first on a no-credit failure. onPageChanged refreshes the star views
 * and credits, then shows a toast built from the page value. The flag always ends off after
 * completion.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.TutorialActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialFirstBoostListener implements LoadMoreCallback {
    public final TutorialActivity activity;

    public TutorialFirstBoostListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // Nothing is logged here. onClick and onCallApiStart activate the boost, onCancel
        // deactivates it, and onFail deactivates it after an optional credit refresh.
        // onClickNoCreditDialogYesButton, onReleaseLongPress and all others do nothing.
        if (event != UiEvent.onClickNoCreditDialogYesButton) {
            if (event != UiEvent.onReleaseLongPress) {
                if (event != UiEvent.onClick) {
                    if (event != UiEvent.onCancel) {
                        if (event != UiEvent.onCallApiStart) {
                            if (event == UiEvent.onFail) {
                                if (attributes != null && attributes.containsKey("isNoCredit")) {
                                    // Credits are refreshed only when the failure is flagged with
                                    // isNoCredit; a null attributes map skips it.
                                    TutorialActivity.refreshCredits(this.activity);
                                }
                                SysApplication.instance.broadcastNotifyEnabled(false);
                                return;
                            }
                            return;
                        }
                    } else {
                        SysApplication.instance.broadcastNotifyEnabled(false);
                        return;
                    }
                }
                // Reached from onClick and from onCallApiStart.
                SysApplication.instance.broadcastNotifyEnabled(true);
            }
        }
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        TutorialActivity.refreshStarViews(this.activity);
        // Credits are refreshed after every completion, so the spent amount is shown.
        TutorialActivity.refreshCredits(this.activity);
        // Example: a page of 1 shows boost_completed_add_one, and a page of 4 fills
        // boost_completed_add_N with "4" and the CurrencySuperstar text.
        if (page == 1) {
            AppHelper.makeToastFromResource(this.activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
            SysApplication.instance.broadcastNotifyEnabled(false);
            return;
        }
        AppHelper.makeCustomToast(this.activity, String.format(this.activity.getString(R.string.boost_completed_add_N), String.valueOf(page), this.activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
