package ad.mediation;

import com.torrobex.sdk.CustomEventError;

/**
 * What a custom event (an ad network's ad shown through the SDK) reports while it plays.
 */
public interface CustomEventAdListener {
    void onAdClicked();

    void onAdEnd();

    void onAdFailed(CustomEventError customEventError);

    void onAdImpression();

    void onAdMute();

    void onAdProgress(long duration, long progress);

    void onAdStart();

    void onAdUnmute();
}
