/*
 * Loads an HTML or MRAID banner from the JSON of the request stored at positionId in
 * AdManager3.requests. load reads the settings and applies an optional frequency cap. It then
 * checks that either inline html or an mraid_url is present and fits the size within the manager's
 * maximums. Inline html is rendered straight into an MRAIDView; otherwise an MraidHtmlRequest
 * fetches the markup and answers through loadResult or onLoadFailed. getAdView counts a capped
 * impression, tags the view with segment and placement ids and shows it, and destroy releases the
 * view.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdRequest2;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.mraid.MraidHtmlRequest;
import com.appodeal.ads.utils.AdListener2;
import com.appodeal.ads.utils.frequency.FrequencyCapper;

import com.appodeal.ads.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDView;

public class HtmlMraidAd extends AdNetworkBase implements MraidHtmlRequest.MraidHtmlRequestListener {
    public MRAIDView mraidView;
    public int width;
    public String packageName;
    public long expiry;
    public String baseUrl;
    public boolean tag;
    public boolean preload;
    /**
     * Non-null only when the request carried a "freq" object that still allows a show; getAdView
     * uses it to count impressions.
     */
    public FrequencyCapper frequencyCapper;

    public HtmlMraidAd(AdAdapterConfig config) {
        super(config);
    }

    public MraidHtmlRequest createHtmlRequest(int positionId, int requestId, String url) {
        return new MraidHtmlRequest(this, positionId, requestId, url);
    }

    @Override
    public void load(Activity activity, int positionId, int requestId) throws JSONException {
        // Every setting comes from the request at positionId. baseUrl stays null when base_url is
        // absent, and preload and use_layout default to true.
        JSONObject freq = AdManager3.requests.get(positionId).json.optJSONObject("freq");
        this.packageName = AdManager3.requests.get(positionId).json.optString("package");
        this.expiry = AdManager3.requests.get(positionId).json.optLong("expiry");
        this.preload = AdManager3.requests.get(positionId).json.optBoolean("preload", true);
        this.baseUrl = AdManager3.requests.get(positionId).json.optString("base_url", null);
        this.tag = AdManager3.requests.get(positionId).json.optBoolean("tag");
        boolean useLayout = AdManager3.requests.get(positionId).json.optBoolean("use_layout", true);

        if(freq != null) {
            this.frequencyCapper = createFrequencyCapper(activity, freq, packageName);
            // When the cap forbids showing, the request is discarded and the failure reported
            // before any content is fetched or rendered.
            if (!this.frequencyCapper.canShow(activity)) {
                this.frequencyCapper = null;
                AdManager3.requests.get(positionId).discard();
                AdManager3.getInstance().onFailed(positionId, requestId, this);
                return;
            }
        }else {
            this.frequencyCapper = null;
        }

        this.content = AdManager3.requests.get(positionId).json.optString("html");
        String url = AdManager3.requests.get(positionId).json.optString("mraid_url");

        // With "top" set, the url is rebuilt from the request's location by
        // BackgroundUtils.buildTopUrl.
        if(AdManager3.requests.get(positionId).json.optBoolean("top", false)) {
            url = BackgroundUtils.buildTopUrl(activity, AdManager3.requests.get(positionId).getLocation(), url);
        }

        // A single space counts as empty, and the load fails only when neither html nor url has
        // content.
        if((this.content ==null || this.content.isEmpty() || this.content.equals(" ")) && (url == null || url.isEmpty() || url.equals(" "))) {
            AdManager3.getInstance().onFailed(positionId, requestId, this);
            return;
        }

        // width and height are required. A missing key throws JSONException out of load, and a
        // non-numeric value throws NumberFormatException.
        this.width = Integer.parseInt(AdManager3.requests.get(positionId).json.getString("width"));
        this.height = Integer.parseInt(AdManager3.requests.get(positionId).json.getString("height"));
        // An oversized ad is rescaled to 50 high with its aspect ratio kept, using integer
        // division: 728x90 becomes 728*50/90 = 404 by 50. It fails if that is still too large.
        if(this.width > AdManager3.getMaxWidth() || this.height > AdManager3.getMaxHeight()) {
            this.width = width*50/height;
            this.height = 50;
            if(this.width > AdManager3.getMaxWidth() || this.height > AdManager3.getMaxHeight()) {
                AdManager3.getInstance().onFailed(positionId, requestId, this);
                return;
            }
        }

        // Without inline html, the markup is fetched from url by an MraidHtmlRequest that reports
        // back to this object through loadResult or onLoadFailed.
        if(this.content ==null || this.content.isEmpty() || this.content.equals(" ")) {
            createHtmlRequest(positionId, requestId, url).start();
        }else {
            this.mraidView = createMraidView(activity, positionId, requestId, packageName, expiry, width, height, preload, frequencyCapper, baseUrl, tag, useLayout);
            this.mraidView.load();
        }
    }

    @Override
    public void loadResult(AdListener2 response, int positionId, int requestId, String url) {
        try {
            applyResponse(response);
            this.content = response.getHtml();
            if(response.getWidth() > 0) this.width = response.getWidth();
            if(response.getHeight() > 0) this.height = response.getHeight();
            this.mraidView = createMraidView(Appodeal.currentActivity, positionId, requestId, packageName, expiry, width, height, preload, frequencyCapper, baseUrl, tag, response.useLayout());
            mraidView.load();
        }catch (Exception e) {
            Appodeal.logException(e);
            AdManager3.getInstance().onFailed(positionId, requestId, this);
        }
    }

    @Override
    public void onLoadFailed(int positionId, int requestId) {
        AdManager3.getInstance().onFailed(positionId, requestId, this);
    }

    @Override
    public void destroy() {
        if(this.mraidView != null) {
            this.mraidView.destroy();
            this.mraidView = null;
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // After the base dismissal handling, the view, if one was created, is told the ad
        // finished.
        if(mraidView != null) mraidView.trackAppodealXFinish();
    }

    @Override
    public ViewGroup getAdView() {
        // Each call counts one shown impression against the frequency cap.
        if(frequencyCapper != null) frequencyCapper.onShown(Appodeal.context);
        String segmentId = "";
        // The segment id is taken from the last request in the list, not from a particular
        // position. Both ids stay "" when unavailable.
        if(!AdManager3.requests.isEmpty()) {
            AdRequest2 request = AdManager3.requests.get(AdManager3.requests.size()-1);
            if (request != null) {
                segmentId = String.valueOf(request.segmentId);
            }
        }
        String placementId = "";
        if (AdManager3.segment != null) {
            placementId = String.valueOf(AdManager3.segment.getId());
        }
        if(this.mraidView != null) {
            this.mraidView.setSegmentAndPlacement(segmentId, placementId);
            this.mraidView.show();
        }
        // Null when no view was created.
        return this.mraidView;
    }

    @Override
    public int getAdWidth() {
        // Converts the stored width from dp to pixels for the current context.
        return StringUtil.dpToPx(Appodeal.context, width);
    }
}
