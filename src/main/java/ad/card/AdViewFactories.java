/*
 * Static registry that maps AdFormat ordinals to the AdCallbacks factory that builds the view for
 * that format. The static initializer fills factories once, when the class loads, and then copies
 * every registered ordinal into keys with the value true. getFactory looks a format up by its
 * ordinal; a format with no entry yields null, and a null format throws when ordinal is called on
 * it. Both maps are public and mutable, so any later put changes what getFactory returns.
 */
package ad.card;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import ads.format.AdFormat;

public class AdViewFactories
{
    public static SparseArray<AdCallbacks> factories = new SparseArray<AdCallbacks>();
    public static SparseBooleanArray keys = new SparseBooleanArray();
    
    static
    {
        // add html ad factories
        factories.put(AdFormat.SPLASH2_WEBVIEW.ordinal(), new HtmlAdView.Factory());
        
        // add splash factories
        
        factories.put(AdFormat.SPLASH2_VIDEO_GENERAL.ordinal(), new AdLayoutFactory());
        factories.put(AdFormat.SPLASH2_IMAGE_GENERAL_L.ordinal(), new SponsorAdView.Factory());
        factories.put(AdFormat.SPLASH2_IMAGE_GENERAL_P.ordinal(), new SkipSponsorLayout.SkipSponsorLayoutFactory());
        factories.put(AdFormat.SPLASH2_VIDEO_ENDCARD.ordinal(), new VideoAdLayout.VideoAdLayoutFactory());
        factories.put(AdFormat.SPLASH2_CUSTOM.ordinal(), new EmptyAdView.Factory());
        factories.put(AdFormat.SPLASH2_VIDEO_VPAID_ENDCARD.ordinal(), new VpaidVideoAdView.Factory());
        // These formats register an instance of the view class itself rather than a nested
        // factory; being stored here means it must implement AdCallbacks.
        factories.put(AdFormat.SPLASH2_VIDEO_VAST.ordinal(), new SplashVastVideoAdView());

        factories.put(AdFormat.SPLASH2_VIDEO_VPAID.ordinal(), new SplashVpaidVideoAdView());
        
        // add native factories
        factories.put(AdFormat.NATIVE_IMAGE.ordinal(), new AdIconOverlayView.Factory());
        factories.put(AdFormat.NATIVE_CUSTOM.ordinal(), new ViewHolderCard.ViewHolderCardFactory());
        factories.put(AdFormat.NATIVE_VIDEO_VPAID.ordinal(), new VpaidVideoAdView3.Factory());
        factories.put(AdFormat.NATIVE_VIDEO.ordinal(), new NativeVideoPlayer.Factory());
        factories.put(AdFormat.NATIVE_ANIMATION.ordinal(), new ImageCycleCard.ImageCycleFactory());
        
        // add card factories
        factories.put(AdFormat.CARD_ANIMATION_GENERAL.ordinal(), new CardCarouselAdView.Factory());
        factories.put(AdFormat.CARD_VIDEO_VAST.ordinal(), new CardFactory());
        factories.put(AdFormat.CARD_VIDEO_GENERAL.ordinal(), new CardGeneralVideoAdView.Factory());
        factories.put(AdFormat.CARD_IMAGE_POSTER.ordinal(), new CardPosterAdLayout.CardPosterAdLayoutFactory());
        factories.put(AdFormat.CARD_IMAGE_GENERAL.ordinal(), new ImageAdLayout.ImageAdLayoutFactory());
        factories.put(AdFormat.CARD_ANIMATION_POSTER.ordinal(), new PosterAdView.Factory());
        factories.put(AdFormat.CARD_CUSTOM.ordinal(), new CustomEventAdView.Factory());
        factories.put(AdFormat.CARD_VIDEO_POSTER.ordinal(), new CardVideoPosterAdView.Factory());
        factories.put(AdFormat.CARD_VIDEO_VPAID.ordinal(), new VideoCardView.VideoCardFactory());
        
        // Runs after every put, so keys holds exactly the registered ordinals; an ordinal put
        // twice keeps only its last factory and appears once in keys. Lookups of any other ordinal
        // in keys give false.
        for (int i = 0; i < factories.size(); i++)
        {
            keys.put(factories.keyAt(i), true);
        }
    }
    
    public static AdCallbacks getFactory(final AdFormat adType)
    {
        return factories.get(adType.ordinal());
    }
}
