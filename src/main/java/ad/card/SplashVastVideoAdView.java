package ad.card;

/**
 * Factory of the splash VAST video ads (AdFormat.SPLASH2_VIDEO_VAST): the VAST video is played by
 * the same splash video layouts as the general splash video, chosen by AdLayoutFactory.
 */
public class SplashVastVideoAdView extends AdLayoutFactory {
}
