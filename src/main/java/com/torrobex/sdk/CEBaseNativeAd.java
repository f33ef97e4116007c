package com.torrobex.sdk;

import android.view.View;

/**
 * Base of a native ad loaded by a host's custom-event adapter: its texts, and the view the SDK
 * registers for clicks.
 */
public abstract class CEBaseNativeAd {

    public abstract String getAdTitle();

    public abstract String getAdBody();

    public abstract String getAdCallToAction();

    /** Makes view report clicks on the ad; unRegisterViewForInteraction undoes it. */
    public abstract void registerViewForInteraction(View view);

    public abstract void unRegisterViewForInteraction();
}
