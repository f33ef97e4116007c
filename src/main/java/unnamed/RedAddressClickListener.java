/*
 * Click handler that drives the progress indicator of a DeliveryFragment through the fragment's
 * RedemptionCallbacks.
 */
package unnamed;

import android.view.View;

import app.redemption.ui.DeliveryFragment;
import app.redemption.ui.RedemptionCallbacks;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Type 0 shows progress, and type 1 tracks the tap then hides progress. The target must be a
 * DeliveryFragment (the address review step).
 */
public final class RedAddressClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                // The callbacks are fetched on each click; when none are returned the click does
                // nothing.
                RedemptionCallbacks callbacks = DeliveryFragment.getCallbacks((DeliveryFragment) this.target);
                if (callbacks != null) {
                    callbacks.showProgress();
                    return;
                }
                return;
            case 1:
                // The tap is tracked before the callbacks lookup, so it is counted even when
                // progress cannot be hidden.
                SysApplication.instance.getAmplitude().track("RedAddressReviewTap");
                callbacks = DeliveryFragment.getCallbacks((DeliveryFragment) this.target);
                if (callbacks != null) {
                    callbacks.hideProgress();
                    return;
                }
                return;
            default:
                // Any other type throws NullPointerException.
                throw null;
        }
    }

    public RedAddressClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
