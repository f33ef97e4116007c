package ad.mediation;

import com.torrobex.sdk.CECustomEventRewardedVideo;
import com.torrobex.sdk.CustomEventError;

/**
 * Custom-event adapter for rewarded video ads (REWARDED_VIDEO).
 */
public class CustomEventRewardedVideoAdapter extends BaseCustomEventAdapter {
    /** The loaded event when it is a rewarded video the SDK can show; set as the event is created. */
    public CECustomEventRewardedVideo rewardedVideo = null;

    public CustomEventRewardedVideoAdapter(AdapterConfig config) {
        super(config);
    }

    @Override
    public void onEventCreated(CustomEvent event) {
        if (event instanceof CECustomEventRewardedVideo) {
            this.rewardedVideo = (CECustomEventRewardedVideo) event;
        }
    }

    /** The event class named in the config is no CECustomEventRewardedVideo: the ad is reported failed. */
    public void failWithReflectionError() {
        CustomEventError error = new CustomEventError(CustomEventError.LOAD_FAILURE);
        if (eventListener != null) {
            eventListener.onAdFailed(error);
        }
        fail(error);
    }
}
