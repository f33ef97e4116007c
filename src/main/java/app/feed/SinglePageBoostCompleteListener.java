/*
 * Boost menu listener for the Notzz single page. It turns broadcastNotifyEnabled on when a boost
 * is tapped, and off on cancel, failure or completion. On completion it refreshes the star counts,
 * reopens the boost popup and shows the completed toast. Only a tap is logged, under
 * FeedPostBoostMenuItemTap.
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

public class SinglePageBoostCompleteListener implements LoadMoreCallback {
    public final NotzzSinglePageActivity activity;

    public SinglePageBoostCompleteListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // onClick logs a tap and activates the boost. onCancel deactivates it, and onFail
        // deactivates it after an optional credit refresh. onCallApiStart, unlike in the other
        // single page listeners, is ignored, as are onClickNoCreditDialogYesButton,
        // onReleaseLongPress and all others.
        if (event != UiEvent.onClickNoCreditDialogYesButton) {
            // The checks are negated: onCancel and onFail fall through to the shared false
            // broadcast below, and any other event leaves at the inner return without changing the
            // flag.
            if (event != UiEvent.onClick) {
                if (event != UiEvent.onCancel) {
                    if (event == UiEvent.onFail) {
                        if (attributes != null && attributes.containsKey("isNoCredit")) {
                            // A failure flagged with isNoCredit also opens the boost popup before
                            // the flag is turned off.
                            NotzzSinglePageActivity.openBoostPopup(this.activity);
                        }
                    } else {
                        return;
                    }
                }
                SysApplication.instance.broadcastNotifyEnabled(false);
                return;
            }
            SysApplication.instance.getAmplitude().logEvent("FeedPostBoostMenuItemTap", attributes);
            SysApplication.instance.broadcastNotifyEnabled(true);
        }
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        NotzzSinglePageActivity.refreshStarCounts(this.activity);
        // The popup is reopened after the star counts are refreshed, so it opens on the updated
        // values.
        NotzzSinglePageActivity.openBoostPopup(this.activity);
        AppHelper.makeToastFromResource(this.activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
