/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The common part of every network's native ad: its texts and image URLs, binding and click reporting. */
public class BaseNativeAd implements NativeAd {
    public final int index;
    public final NativeAdapter adapter;
    private final String title;
    private final String description;
    private final String callToAction;
    private final String imageUrl;
    private final String iconUrl;
    private boolean clickHandled;
    private boolean destroyed;

    public BaseNativeAd(int index, NativeAdapter adapter, String title, String description, String callToAction, String imageUrl, String iconUrl) {
        this.index = index;
        this.adapter = adapter;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public float getRating() {
        return 0f;
    }

    @Override
    public String getAgeRestrictions() {
        return null;
    }

    @Override
    public boolean containsVideo() {
        return false;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public boolean isVideoAd() {
        return getVideoData() != null;
    }

    public String getVideoData() {
        return null;
    }

    public String getVideoTag() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public int getAdHashCode() {
        return hashCode();
    }

    @Override
    public View getProviderView(Context context) {
        return null;
    }

    @Override
    public String getAdProvider() {
        return adapter.getNetwork().name;
    }

    public View getIconView(Context context) {
        return new ImageView(context);
    }

    public NativeRequest getAdRequest() {
        return new NativeRequest(adapter.getNetwork().name, index);
    }

    public void prepareView(View view) {
    }

    public void prepareNativeAdView(NativeAdView view) {
    }

    public void bindView(View view) {
    }

    /** Fills the layout's texts and makes its clickable views report a click. */
    public void bindView(NativeAdView view) {
        if (view.getTitleView() instanceof TextView) {
            ((TextView) view.getTitleView()).setText(title);
        }
        if (view.getDescriptionView() instanceof TextView) {
            ((TextView) view.getDescriptionView()).setText(description);
        }
        if (view.getCallToActionView() instanceof TextView) {
            ((TextView) view.getCallToActionView()).setText(callToAction);
        }
        for (View clickable : view.getClickableViews()) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseNativeAd.this.onClick(v);
                }
            });
        }
    }

    /** Puts the ad's image into the media view. */
    public void bindMediaView(NativeMediaView view) {
        view.removeAllViews();
        ImageView imageView = new ImageView(view.getContext());
        imageView.setTag(imageUrl);
        view.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setupViews(ViewGroup view) {
        if (view instanceof NativeAdView) {
            NativeAdView adView = (NativeAdView) view;
            if (adView.getRatingView() != null) {
                adView.getRatingView().setVisibility(getRating() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void unbindView() {
    }

    public void trackImpression(View view) {
    }

    public void onClick(View view) {
        handleClick(view.getContext());
    }

    /** Reports the click to the core once per ad. */
    public void handleClick(Context context) {
        if (!clickHandled) {
            Native.getController().onClicked(index, adapter, this);
        }
    }

    public void onClickHandled() {
        clickHandled = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
