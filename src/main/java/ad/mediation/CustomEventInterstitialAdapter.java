package ad.mediation;

import com.torrobex.sdk.CECustomEventInterstitial;
import com.torrobex.sdk.CustomEventError;

/**
 * Custom-event adapter for splash/interstitial ads (SPLASH).
 */
public class CustomEventInterstitialAdapter extends BaseCustomEventAdapter {
    /** The loaded event when it is a interstitial the SDK can show; set as the event is created. */
    public CECustomEventInterstitial interstitial = null;

    public CustomEventInterstitialAdapter(AdapterConfig config) {
        super(config);
    }

    @Override
    public void onEventCreated(CustomEvent event) {
        if (event instanceof CECustomEventInterstitial) {
            this.interstitial = (CECustomEventInterstitial) event;
        }
    }

    /** The event class named in the config is no CECustomEventInterstitial: the ad is reported failed. */
    public void failWithReflectionError() {
        CustomEventError error = new CustomEventError(CustomEventError.LOAD_FAILURE);
        if (eventListener != null) {
            eventListener.onAdFailed(error);
        }
        fail(error);
    }
}
