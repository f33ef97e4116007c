/*
 * Boost menu listener for the Notzz single page used for the first boost. A tap is logged and
 * turns broadcastNotifyEnabled on, and onCallApiStart turns it on without logging. Cancel, failure
 * and completion turn it off. On completion it refreshes the star counts, reopens the boost popup
 * and shows the first-boost toast.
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

public class SinglePageFirstBoostListener implements LoadMoreCallback {
    public final NotzzSinglePageActivity activity;

    public SinglePageFirstBoostListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // onReleaseLongPress is ignored here and nothing is logged for a press. onClick logs a tap
        // and activates, onCallApiStart activates silently, onCancel deactivates, and onFail
        // deactivates after an optional credit refresh. onClickNoCreditDialogYesButton and all
        // others do nothing.
        if (event != UiEvent.onClickNoCreditDialogYesButton) {
            if (event != UiEvent.onClick) {
                if (event != UiEvent.onCancel) {
                    if (event != UiEvent.onCallApiStart) {
                        if (event == UiEvent.onFail) {
                            if (attributes != null && attributes.containsKey("isNoCredit")) {
                                // A failure flagged with isNoCredit opens the boost popup before
                                // the flag is turned off.
                                NotzzSinglePageActivity.openBoostPopup(this.activity);
                            }
                            SysApplication.instance.broadcastNotifyEnabled(false);
                            return;
                        }
                        // Every event not handled above leaves the flag unchanged.
                        return;
                    }
                } else {
                    SysApplication.instance.broadcastNotifyEnabled(false);
                    return;
                }
            } else {
                SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemTap", attributes);
            }
            // Reached from onClick, after logging, and from onCallApiStart.
            SysApplication.instance.broadcastNotifyEnabled(true);
        }
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        NotzzSinglePageActivity.refreshStarCounts(this.activity);
        NotzzSinglePageActivity.openBoostPopup(this.activity);
        // The toast is boost_completed_to_first whatever the page value is.
        AppHelper.makeToastFromResource(this.activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
