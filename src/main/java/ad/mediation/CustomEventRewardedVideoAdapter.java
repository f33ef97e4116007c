package ad.mediation;

/**
 * Custom-event adapter for rewarded video ads (REWARDED_VIDEO).
 */
public class CustomEventRewardedVideoAdapter extends BaseCustomEventAdapter {
    public CustomEventRewardedVideoAdapter(AdapterConfig config) {
        super(config);
    }
}
