/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String title;
    private final String description;
    private final String cta;
    private final String image;
    private final String icon;
    private final double rating;
    private final String url;
    private String videoTag;
    private String ageRestrictions;
    private final List<View> registeredViews = new ArrayList<>();
    private final List<JSONObject> impressions = new ArrayList<>();
    private int clicks;
    private boolean destroyed;

    /** An ad as the bidder serves it: texts, image and icon URLs, rating and click URL. */
    public NativeAd(String title, String description, String cta, String image, String icon, double rating, String url) {
        this.title = title;
        this.description = description;
        this.cta = cta;
        this.image = image;
        this.icon = icon;
        this.rating = rating;
        this.url = url;
    }

    public NativeAd setVideoTag(String videoTag) {
        this.videoTag = videoTag;
        return this;
    }

    public NativeAd setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCta() {
        return cta;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public double getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public boolean hasVideo() {
        return videoTag != null;
    }

    public boolean containsVideo() {
        return hasVideo();
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public int getHash() {
        return (title + "|" + description + "|" + url).hashCode();
    }

    public View getProviderView(Context context) {
        return null;
    }

    public View getIconView(Context context) {
        return icon == null ? null : new ImageView(context);
    }

    public View getMediaView(Context context) {
        return hasVideo() ? new View(context) : null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        registeredViews.clear();
        registeredViews.add(view);
        if (clickableViews != null) {
            registeredViews.addAll(clickableViews);
        }
    }

    public void unregisterViewForInteraction() {
        registeredViews.clear();
    }

    public List<View> getRegisteredViews() {
        return registeredViews;
    }

    public void onAdClick() {
        clicks++;
    }

    public int getClicks() {
        return clicks;
    }

    public void onImpression(JSONObject impressionData) {
        impressions.add(impressionData);
    }

    public List<JSONObject> getImpressions() {
        return impressions;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        registeredViews.clear();
    }
}
