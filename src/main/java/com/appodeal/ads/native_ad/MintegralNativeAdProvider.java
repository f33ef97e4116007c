/*
 * Loads a batch of native ads from the network SDK for one configured ad unit and wraps each
 * returned campaign in an ad object the Native controller can render. loadAd reads the unit, app
 * and key values from the unit's JSON, initialises the network, builds request properties,
 * preloads them and then loads through a handler. The handler's listener fills the shared ads list
 * and reports success, failure or clicks back to the controller. Each wrapped ad keeps that same
 * handler to register and unregister its bound view, and its media view reports a finished
 * redirection as a click.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.BaseNativeAd;
import com.appodeal.ads.NativeAdapter;
import com.appodeal.ads.networks.MintegralNetwork;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MintegralNativeAdProvider extends NativeAdapter {
    public MintegralNativeAdProvider(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void loadAd(final Activity activity, final int adIndex, final int position, int adCount) throws JSONException {
        // getString throws JSONException when a key is absent, so a missing value ends loadAd
        // before the network is initialised or any request is sent.
        String unitId = Native.adUnits.get(adIndex).json.getString("unit_id");
        String appId = Native.adUnits.get(adIndex).json.getString("app_id");
        String appKey = Native.adUnits.get(adIndex).json.getString("api_key");
        ((MintegralNetwork) getNetwork()).initialize(activity, appId, appKey);

        // The list is replaced on every call, and adCount only sets its starting capacity.
        ads = new ArrayList<>(adCount);
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(unitId);
        // ad_num asks the SDK for adCount campaigns, so an adCount of 3 requests three ads in one
        // load.
        properties.put("ad_num", adCount);
        // Every type other than NoVideo turns video support on and requests a 1200 by 627 video
        // size, while NoVideo only sets videoSupport to false.
        boolean isVideo = Native.nativeAdType != Native.NativeAdType.NoVideo;
        if (isVideo) {
            properties.put("native_video_width", 1200);
            properties.put("native_video_height", 627);
        }
        properties.put("videoSupport", isVideo);
        // The same properties map is preloaded and then given to the handler, so both see the same
        // ad count and video settings.
        MIntegralSDKFactory.getMIntegralSDK().preload(properties);

        final MtgNativeHandler handler = new MtgNativeHandler(properties, activity);
        handler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // Each campaign becomes one ad tagged with adIndex, the ad unit's index, rather
                // than its place in the returned list.
                for (Campaign campaign : list) {
                    ads.add(newAd(campaign, handler, adIndex));
                }
                MintegralNativeAdProvider.this.onAdsLoaded(adIndex, position);
            }

            @Override
            public void onAdLoadError(String s) {
                // Only report a failure when no ad has been collected so far
                if (ads.size() == 0) {
                    Native.getController().onLoadFailed(adIndex, position, MintegralNativeAdProvider.this);
                } else {
                    // For example, if onAdLoaded already added two ads before an error arrives,
                    // the controller is told the load succeeded.
                    MintegralNativeAdProvider.this.onAdsLoaded(adIndex, position);
                }
            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onAdClick(Campaign campaign) {
                // The cast holds because this class adds to ads only through newAd; the first ad
                // whose campaign equals the clicked one is reported, then the loop stops.
                for (NativeAd ad : ads) {
                    NativeAd captured = ad;
                    MintegralNativeAd mintegralNativeAd = (MintegralNativeAd) captured;
                    if (mintegralNativeAd.getCampaign().equals(campaign)) {
                        Native.getController().onClicked(adIndex, MintegralNativeAdProvider.this, captured);
                        break;
                    }
                }
            }
        });
        handler.load();
    }

    private MintegralNativeAd newAd(Campaign campaign, MtgNativeHandler handler, int adIndex) {
        // The campaign's image URL becomes the cover image and its icon URL the icon.
        return new MintegralNativeAd(campaign, handler, adIndex, MintegralNativeAdProvider.this, campaign.getImageUrl(), campaign.getIconUrl());
    }

    /**
     * Adapts one campaign to the base native ad: title, description, call to action and rating
     * come from the campaign, and view binding goes through the shared handler.
     */
    private static class MintegralNativeAd extends BaseNativeAd {
        private final Campaign campaign;
        private final MtgNativeHandler handler;
        private View nativeView;

        public MintegralNativeAd(Campaign campaign, MtgNativeHandler handler, int position, NativeAdapter owner, String coverUrl, String iconUrl) {
            super(position, owner, campaign.getAppName(), campaign.getAppDesc(), campaign.getAdCall(), coverUrl, iconUrl);
            this.campaign = campaign;
            this.handler = handler;
        }

        public Campaign getCampaign() {
            return campaign;
        }

        @Override
        public float getRating() {
            return (float) campaign.getRating();
        }

        @Override
        public void bindView(View mediaView) {

        }

        @Override
        public void prepareView(View mediaView) {

        }

        // The campaign carries a video when it has an encoded video URL
        @Override
        public boolean hasVideoContent() {
            try {
                // A campaign that is not a CampaignEx throws ClassCastException here, which is
                // logged below and read as no video.
                String videoUrlEncode = ((CampaignEx) campaign).getVideoUrlEncode();
                return videoUrlEncode != null && !videoUrlEncode.isEmpty();
            } catch (Exception e) {
                Appodeal.logException(e);
                return false;
            }
        }

        @Override
        public int getAdHashCode() {
            // Two wrappers around the same campaign report the same hash.
            return campaign.hashCode();
        }

        @Override
        public void bindView(NativeAdView nativeAdView) {
            super.bindView(nativeAdView);
            // The view is kept so that unbindView() unregisters the same view that was registered
            // here.
            this.nativeView = nativeAdView;
            // The view is registered against this campaign before the shared views are set up, so
            // the handler links taps on it to this ad.
            handler.registerView(nativeAdView, campaign);
            setupViews((ViewGroup) nativeAdView);
        }

        @Override
        public void bindMediaView(@NonNull NativeMediaView nativeMediaView) {
            // Clearing the container first keeps repeated binds from stacking several media views.
            nativeMediaView.removeAllViews();
            MTGMediaView mediaView = new MTGMediaView(nativeMediaView.getContext());
            mediaView.setIsAllowFullScreen(true);
            mediaView.setNativeAd(campaign);
            mediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
                @Override
                public void onEnterFullscreen() {

                }

                @Override
                public void onExitFullscreen() {

                }

                @Override
                public void onStartRedirection(Campaign campaign, String s) {

                }

                @Override
                public void onFinishRedirection(Campaign campaign, String s) {
                    // A redirection that finishes inside the media view is reported to the
                    // controller as a click on this ad.
                    Native.getController().onClicked(index, adapter, MintegralNativeAd.this);
                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String s) {

                }

                @Override
                public void onVideoAdClicked(Campaign campaign) {

                }
            });
            // The media view fills its container in both directions.
            nativeMediaView.addView(mediaView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void unbindView() {
            super.unbindView();
            handler.unregisterView(nativeView, campaign);
        }

        @Override
        public boolean containsVideo() {
            // Gives the same answer as hasVideoContent, including false when that check fails.
            return hasVideoContent();
        }
    }
}
