package app.base.core.ui.comment.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;

/**
 * The feed row of a native ad (view type 3). It lays out the ad's title, description, rating,
 * media, provider mark and call to action inside the row's layout and binds each ad to them; a
 * row with no ad is hidden.
 */
public class NativeAdHolder extends RecyclerView.ViewHolder {

    public final NativeAdView nativeAdView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final RatingBar ratingView;
    public final NativeMediaView mediaView;
    public final FrameLayout providerView;
    public final TextView callToActionView;
    public NativeAd nativeAd;

    public NativeAdHolder(@NonNull View itemView) {
        super(itemView);
        nativeAdView = new NativeAdView(itemView.getContext());
        LinearLayout content = new LinearLayout(itemView.getContext());
        content.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(itemView.getContext());
        descriptionView = new TextView(itemView.getContext());
        ratingView = new RatingBar(itemView.getContext(), null, android.R.attr.ratingBarStyleSmall);
        ratingView.setNumStars(5);
        ratingView.setIsIndicator(true);
        mediaView = new NativeMediaView(itemView.getContext());
        providerView = new FrameLayout(itemView.getContext());
        callToActionView = new TextView(itemView.getContext());

        content.addView(providerView);
        content.addView(titleView);
        content.addView(descriptionView);
        // A rating bar shows its five stars only at its own width; stretched, it tiles them.
        content.addView(ratingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(callToActionView);
        nativeAdView.addView(content);

        nativeAdView.setTitleView(titleView);
        nativeAdView.setDescriptionView(descriptionView);
        nativeAdView.setRatingView(ratingView);
        nativeAdView.setNativeMediaView(mediaView);
        nativeAdView.setCallToActionView(callToActionView);
        ((ViewGroup) itemView).addView(nativeAdView);
    }

    /**
     * Shows the ad in this row; the previous ad's views are released first. A null ad hides the
     * row.
     */
    public void bind(NativeAd ad) {
        if (nativeAd != null && nativeAd != ad) {
            nativeAdView.unregisterViewForInteraction();
        }
        nativeAd = ad;
        if (ad == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        titleView.setText(ad.getTitle());
        descriptionView.setText(ad.getDescription());
        callToActionView.setText(ad.getCallToAction());
        ratingView.setRating(ad.getRating());
        providerView.removeAllViews();
        View provider = ad.getProviderView(itemView.getContext());
        if (provider != null) {
            providerView.addView(provider);
        }
        nativeAdView.registerView(ad);
    }
}
