package ad.card;

/**
 * Factory of the splash VPAID video ads (AdFormat.SPLASH2_VIDEO_VPAID): VpaidVideoAdView plays the
 * VPAID creative in its web view.
 */
public class SplashVpaidVideoAdView extends VpaidVideoAdView.Factory {
}
