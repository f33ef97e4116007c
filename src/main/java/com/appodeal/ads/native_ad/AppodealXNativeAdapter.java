/*
 * Loads a single native ad from an AppodealX bidder endpoint for one native ad unit and adapts it
 * to the SDK's BaseNativeAd contract. loadAd reads the unit's bidder URL from its JSON config.
 * When the unit's "top" flag is set, it rewrites that URL through BackgroundUtils.buildTopUrl,
 * then passes request params and a listener to AppodealX.loadNative. The listener wraps a loaded
 * NativeAd in NativeAdWrapper, stores it as the adapter's only list entry and notifies success, or
 * reports failure to the Native singleton. The wrapper forwards view binding, clicks, impressions
 * and teardown to the underlying NativeAd.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.BaseNativeAd;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeAdapter;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.core.RequestInfoProvider;
import com.appodeal.ads.networks.BidderNetwork;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.NativeAd;
import com.appodealx.sdk.NativeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.appodeal.ads.utils.StringUtil;

public class AppodealXNativeAdapter extends NativeAdapter {

    /**
     * Count requested by the latest loadAd call; it only sets the initial capacity of the ads
     * list, because one wrapper is stored per load.
     */
    public int adsCount;

    public AppodealXNativeAdapter(AdAdapterConfig adapterConfig) {
        super(adapterConfig);
    }

    @Override
    public void loadAd(final Activity activity, int index, final int requestId, int adsCount) throws JSONException {
        this.adsCount = adsCount;

        // getString throws JSONException when the key is absent, and that exception leaves loadAd;
        // an empty URL instead takes the failure branch below.
        String bidder = Native.adUnits.get(index).json.getString("url");
        if (TextUtils.isEmpty(bidder)) {
            Native.getInstance().onLoadFailed(index, requestId, this);
        } else {
            // The request params come from casting getNetwork() to BidderNetwork, so this adapter
            // must run with a bidder network or the cast fails.
            AppodealX.loadNative(
                    activity,
                    (Native.adUnits.get(index).json.optBoolean("top", false)) ? BackgroundUtils.buildTopUrl(activity, Native.adUnits.get(index).getParams(), bidder) : bidder,
                    ((BidderNetwork) getNetwork()).buildRequestParams(Native.adUnits.get(index).json),
                    RequestInfoProvider.getInstance().getRequestInfo(),
                    createNativeListener(index, requestId)
            );
        }
    }

    /**
     * The listener captures adIndex and requestId so each callback reports against the request
     * that started it.
     */
    public NativeListener createNativeListener(final int adIndex, final int requestId) {
        return new NativeListener() {

            @Override
            public void onNativeLoaded(NativeAd nativeAd) {
                NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(adIndex, nativeAd, AppodealXNativeAdapter.this);
                // Replaces any previous list with a new one holding just this wrapper; whatever
                // adsCount is, the list size is 1.
                ads = new ArrayList<>(adsCount);
                ads.add(nativeAdWrapper);
                notifyLoaded(adIndex, requestId);
            }

            @Override
            public void onNativeFailedToLoad(@NonNull AdError error) {
                Native.getInstance().onLoadFailed(adIndex, requestId, AppodealXNativeAdapter.this);
            }

            // Expiry triggers nothing here, so a wrapper already in ads stays there.
            @Override
            public void onNativeExpired() {

            }
        };
    }

    /**
     * Copies title, description, CTA, image and icon into BaseNativeAd at construction and caches
     * rating, URL and video tag; the remaining calls go to the NativeAd each time.
     */
    @VisibleForTesting
    static class NativeAdWrapper extends BaseNativeAd {

        public final NativeAd nativeAd;
        public final float rating;
        public final String url;
        public final String videoTag;

        public NativeAdWrapper(int adIndex, NativeAd nativeAd, NativeAdapter adapter) {
            super(
                    adIndex,
                    adapter,
                    nativeAd.getTitle(),
                    nativeAd.getDescription(),
                    nativeAd.getCta(),
                    nativeAd.getImage(),
                    nativeAd.getIcon()
            );
            // Cast to float because getRating below must return float.
            this.rating = (float) nativeAd.getRating();
            this.url = nativeAd.getUrl();
            this.videoTag = nativeAd.getVideoTag();

            this.nativeAd = nativeAd;
        }

        @Override
        public boolean isVideoAd() {
            // Counts as video if the base class already holds video data or the network ad reports
            // video.
            return getVideoData() != null || nativeAd.hasVideo();
        }

        @Override
        @Nullable
        public String getAgeRestrictions() {
            return nativeAd.getAgeRestrictions();
        }

        @Override
        public View getProviderView(Context context) {
            // The network may have no provider view, in which case null is returned to the caller.
            View view = nativeAd.getProviderView(context);

            if (view != null) {
                // Wrap the provider view in a 20dp square container
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // dpToPx makes the 20dp size scale with screen density.
                relativeLayout.addView(view, new RelativeLayout.LayoutParams(
                        StringUtil.dpToPx(context, 20.0F),
                        StringUtil.dpToPx(context, 20.0F))
                );
                return relativeLayout;
            } else {
                return null;
            }
        }

        @Override
        public View getIconView(Context context) {
            return nativeAd.getIconView(context);
        }

        @Override
        public float getRating() {
            return rating;
        }

        @Override
        @Nullable
        public String getVideoTag() {
            return videoTag;
        }

        @Override
        public int getAdHashCode() {
            return nativeAd.getHash();
        }

        @Override
        public void onClick(View view) {
            // Base click handling runs first, then the URL opens and onClickHandled runs from
            // openUrl's callback; the network is told of the click last.
            handleClick(view.getContext());
            BackgroundUtils.openUrl(view.getContext(), url, new Runnable() {
                @Override
                public void run() {
                    onClickHandled();
                }
            });
            nativeAd.onAdClick();
        }

        @Override
        public void bindView(NativeAdView nativeAdView) {
            super.bindView(nativeAdView);
            // Registration happens after the base binding and before setupViews, using the view's
            // own clickable views.
            nativeAd.registerViewForInteraction(nativeAdView, nativeAdView.getClickableViews());
            setupViews(nativeAdView);
        }

        @Override
        public void bindMediaView(@NonNull NativeMediaView nativeMediaView) {
            // Fetched with the global Appodeal.context, and fetched on every bind even when the
            // fallback branch is taken.
            View mediaView = nativeAd.getMediaView(Appodeal.context);

            // Show the network's own media view only for video ads when video is allowed
            if (Native.nativeAdType != Native.NativeAdType.NoVideo && isVideoAd() && mediaView != null) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Clearing first keeps repeated binds from stacking media views in the container.
                nativeMediaView.removeAllViews();
                nativeMediaView.addView(mediaView, relativeParams);
            } else {
                super.bindMediaView(nativeMediaView);
            }
        }

        @Override
        public void unbindView() {
            super.unbindView();
            // Stops the network ad from tracking the view that was just unbound.
            nativeAd.unregisterViewForInteraction();
        }

        @Override
        public void trackImpression(View adView) {
            // Impression data comes from the ad request, not from adView.
            nativeAd.onImpression(getAdRequest().getImpressionData());
        }

        @Override
        public boolean containsVideo() {
            return nativeAd.containsVideo();
        }

        @Override
        public void destroy() {
            // The network ad is destroyed before the base class cleans up its own state.
            nativeAd.destroy();
            super.destroy();
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
