package ad.mediation;

import com.torrobex.sdk.CEBaseNativeAd;

/**
 * Custom-event adapter for native ads (NATIVE): the event hands its native ad (assets and
 * interaction) to nativeAd when it loads.
 */
public class CustomEventNativeAdapter extends BaseCustomEventAdapter {
    public CEBaseNativeAd nativeAd = null;

    public CustomEventNativeAdapter(AdapterConfig config) {
        super(config);
    }
}
