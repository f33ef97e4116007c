/*
 * Once login succeeds, records a skip-delivery-confirm analytics event and hides the fragment
 * presenter's progress indicator. Logout does nothing.
 */
package app.redemption.ui;

import app.account.login.LoginStateListener;

import kotlin.jvm.internal.Intrinsics;

import mobi.quarador.music.standard.application.SysApplication;

public final class DeliveryConfirmListener implements LoginStateListener {
    public final AddressFragment fragment;

    public DeliveryConfirmListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoggedIn() {
        SysApplication instance = SysApplication.instance;
        // Throws if the application instance has not been set yet.
        Intrinsics.checkExpressionValueIsNotNull(instance, "SysApplication.getInstance()");
        instance.getAmplitude().logEvent("RedSkipDeliveryConfirmTap");
        RedemptionCallbacks presenter = AddressFragment.getPresenter(this.fragment);
        // A fragment without a presenter just skips hiding the progress.
        if (presenter != null) {
            presenter.hideProgress();
        }
    }

    public void onLoggedOut() {
    }
}
