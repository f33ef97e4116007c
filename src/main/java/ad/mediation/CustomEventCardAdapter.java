package ad.mediation;

/**
 * Custom-event adapter for card ads (CARD).
 */
public class CustomEventCardAdapter extends BaseCustomEventAdapter {
    public CustomEventCardAdapter(AdapterConfig config) {
        super(config);
    }
}
