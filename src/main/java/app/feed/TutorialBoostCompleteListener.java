/*
 * Boost menu listener for the tutorial screen. onEvent turns broadcastNotifyEnabled on for a tap
 * or an API start, and off for cancel or failure. onPageChanged refreshes the star views and
 * credits, shows the first-boost toast and turns the flag off. Credits are refreshed through
 * TutorialActivity.refreshCredits, both on a no-credit failure and after each completion.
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

public class TutorialBoostCompleteListener implements LoadMoreCallback {
    public final TutorialActivity activity;

    public TutorialBoostCompleteListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // Nothing is logged here. onClick and onCallApiStart activate the boost, onCancel
        // deactivates it, and onFail deactivates it after an optional credit refresh.
        // onClickNoCreditDialogYesButton, onReleaseLongPress and all others do nothing.
        if (event != UiEvent.onClickNoCreditDialogYesButton) {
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
                        } else {
                            return;
                        }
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

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        TutorialActivity.refreshStarViews(this.activity);
        // Credits are refreshed after every completion, so the spent amount is shown.
        TutorialActivity.refreshCredits(this.activity);
        AppHelper.makeToastFromResource(this.activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
