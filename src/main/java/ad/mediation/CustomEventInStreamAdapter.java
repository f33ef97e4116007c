package ad.mediation;

/**
 * Custom-event adapter for in-stream video ads (INSTREAM_VIDEO): the created event is kept as
 * inStreamEvent, which the ad view shows when it comes on screen.
 */
public class CustomEventInStreamAdapter extends BaseCustomEventAdapter {
    public CustomEvent inStreamEvent = null;

    public CustomEventInStreamAdapter(AdapterConfig config) {
        super(config);
    }

    @Override
    public void onEventCreated(CustomEvent event) {
        this.inStreamEvent = event;
    }
}
