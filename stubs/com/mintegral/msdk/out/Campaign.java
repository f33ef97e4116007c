/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.out;

public class Campaign {
    private String id;
    private String appName;
    private String appDesc;
    private String adCall;
    private String imageUrl;
    private String iconUrl;
    private double rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public void setAdCall(String adCall) {
        this.adCall = adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
