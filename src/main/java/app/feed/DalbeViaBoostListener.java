/*
 * Listens to boost menu events on the DalbeVia single screen. onEvent turns the app-wide
 * broadcastNotifyEnabled flag on when a boost is tapped, and off on cancel or failure.
 * onPageChanged runs when a boost completes: it refreshes the star views, calls showMoreMenuOf,
 * shows the first-boost toast and turns the flag off. Every path that ends a boost attempt leaves
 * the flag false.
 */
package app.feed;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import android.widget.Toast;
import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaBoostListener implements LoadMoreCallback {
    public final DalbeViaSingleActivity activity;

    public DalbeViaBoostListener(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onEvent(UiEvent event, HashMap<String, Object> attributes) {
        // onClick logs a tap and activates the boost. onCancel and onFail deactivate it, and onFail
        // first refreshes credits if isNoCredit is present. All other events are ignored.
        if (event == UiEvent.onClick) {
            SysApplication.instance.getAmplitude().logEvent("FanPostBoostMenuItemTap", attributes);
            // The flag stays on from the tap until onCancel, onFail or onPageChanged turns it off.
            SysApplication.instance.broadcastNotifyEnabled(true);
        } else if (event == UiEvent.onCancel || event == UiEvent.onFail) {
            if (event == UiEvent.onFail && attributes != null && attributes.containsKey("isNoCredit")) {
                // Runs only when a failure is flagged with isNoCredit; a null attributes map skips
                // it.
                DalbeViaSingleActivity.showMoreMenuOf(this.activity);
            }
            SysApplication.instance.broadcastNotifyEnabled(false);
        }
    }

    @Override // app.main.client.ui.common.boost.BoostMenuListener
    public void onPageChanged(int page) {
        DalbeViaSingleActivity.refreshStarViews(this.activity);
        DalbeViaSingleActivity.showMoreMenuOf(this.activity);
        // The toast uses boost_completed_to_first, which is the only difference from
        // DalbeViaCompleteBoostListener.
        AppHelper.makeToastFromResource(this.activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        SysApplication.instance.broadcastNotifyEnabled(false);
    }
}
