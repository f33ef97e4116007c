package ad.mediation;

/**
 * Custom-event adapter for splash/interstitial ads (SPLASH).
 */
public class CustomEventInterstitialAdapter extends BaseCustomEventAdapter {
    public CustomEventInterstitialAdapter(AdapterConfig config) {
        super(config);
    }
}
