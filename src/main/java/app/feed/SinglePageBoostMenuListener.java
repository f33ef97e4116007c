/*
 * Boost menu listener for the Notzz single page that also reports how much was added. Releasing a
 * long press is logged as a press. A tap is logged and turns broadcastNotifyEnabled on, and
 * onCallApiStart turns it on without logging. Cancel, failure and completion turn it off. On
 * completion it refreshes the star counts, reopens the boost popup and shows a toast built from
 * the page value.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Listener for boost menu events on the single page.
 */
public class SinglePageBoostMenuListener implements LoadMoreCallback {
    public final NotzzSinglePageActivity activity;

    public SinglePageBoostMenuListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // onReleaseLongPress only logs a press. onClick logs a tap and activates the boost, and
        // onCallApiStart activates it without logging. onCancel and onFail deactivate it.
        // onClickNoCreditDialogYesButton and all others do nothing.
        if (event != UiEvent.onClickNoCreditDialogYesButton) {
            // Each handled branch returns on its own path; onClick, once logged, and
            // onCallApiStart share the true broadcast at the end.
            if (event != UiEvent.onReleaseLongPress) {
                if (event != UiEvent.onClick) {
                    if (event != UiEvent.onCancel) {
                        if (event != UiEvent.onCallApiStart) {
                            if (event == UiEvent.onFail) {
                                // A failure flagged with isNoCredit opens the boost popup before
                                // the flag is turned off.
                                if (attributes != null && attributes.containsKey("isNoCredit")) {
                                    NotzzSinglePageActivity.openBoostPopup(this.activity);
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
                } else {
                    SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemTap", attributes);
                }
                SysApplication.instance.broadcastNotifyEnabled(true);
                return;
            }
            // A long-press release is logged under its own event name and does not touch the flag.
            SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemPress", attributes);
        }
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        NotzzSinglePageActivity.refreshStarCounts(this.activity);
        NotzzSinglePageActivity.openBoostPopup(this.activity);
        // Example: a page of 1 shows boost_completed_add_one, and a page of 3 fills
        // boost_completed_add_N with "3" and the CurrencySuperstar text.
        if (page == 1) {
            AppHelper.makeToastFromResource(this.activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
            SysApplication.instance.broadcastNotifyEnabled(false);
            return;
        }
        AppHelper.makeCustomToast(this.activity, String.format(this.activity.getString(R.string.boost_completed_add_N), String.valueOf(page), this.activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
