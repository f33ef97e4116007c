/*
 * Loads an MRAID banner from the request entry at index account. It renders inline HTML from the
 * config directly, or, when there is none, fetches the markup from an MRAID URL through
 * MraidHtmlRequest, which calls back loadResult or onLoadFailed. The settings read in load are
 * kept in fields because the asynchronous loadResult uses them later to build the view. getView
 * records a frequency-cap impression and tags the view with segment and placement ids before
 * showing it.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdData;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.mraid.MraidHtmlRequest;
import com.appodeal.ads.segments.AdSegment;
import com.appodeal.ads.utils.AdListener2;
import com.appodeal.ads.utils.frequency.FrequencyCapper;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDView;

import com.appodeal.ads.utils.StringUtil;

public class MraidHtmlBannerAdapter extends AdAdapter implements MraidHtmlRequest.MraidHtmlRequestListener {

    public String packageName;
    public boolean tag;
    public long expiry;
    public boolean preload;
    public int width;
    public int height;
    public String baseUrl;
    public MRAIDView mraidView;
    public FrequencyCapper frequencySettings;

    public MraidHtmlBannerAdapter(AdAdapterConfig config) {
        super(config);
    }

    @Override
    public void load(Activity activity, int account, int type) throws JSONException {
        // freq is optional; without it frequencySettings is cleared, so a capper from an earlier
        // load is not reused.
        JSONObject freqJson = AdManager.requests.get(account).config.optJSONObject("freq");
        packageName = AdManager.requests.get(account).config.optString("package");
        expiry = AdManager.requests.get(account).config.optLong("expiry");
        // preload and use_layout default to true, base_url defaults to null, and tag and top
        // default to false.
        preload = AdManager.requests.get(account).config.optBoolean("preload", true);
        baseUrl = AdManager.requests.get(account).config.optString("base_url", null);
        tag = AdManager.requests.get(account).config.optBoolean("tag");
        boolean useLayout = AdManager.requests.get(account).config.optBoolean("use_layout", true);
        if (freqJson != null) {
            frequencySettings = createFrequencyCapper(activity, freqJson, packageName);
            // When the cap forbids showing, the request is marked skipped and the load fails at
            // once, before any HTML or URL is read.
            if (!frequencySettings.canShow(activity)) {
                frequencySettings = null;
                AdManager.requests.get(account).onSkipped();
                AdManager.getEventListener().onAdLoadFailed(account, type, this);
                return;
            }
        } else {
            frequencySettings = null;
        }

        // optString returns an empty string for a missing key, so the checks below treat absent
        // and blank values alike.
        adContent = AdManager.requests.get(account).config.optString("html");
        String url = AdManager.requests.get(account).config.optString("mraid_url");

        if (AdManager.requests.get(account).config.optBoolean("top", false)) {
            url = BackgroundUtils.buildTopUrl(activity, AdManager.requests.get(account).getTopParams(), url);
        }

        // A value counts as empty when it is null, empty or a single space. The load fails only
        // when both the inline HTML and the URL are empty.
        if ((adContent == null || adContent.isEmpty() || adContent.equals(" "))
                && (url == null || url.isEmpty() || url.equals(" "))) {
            AdManager.getEventListener().onAdLoadFailed(account, type, this);
        } else {
            // width and height are required here: a missing key throws JSONException and a
            // non-numeric value throws NumberFormatException.
            this.width = Integer.parseInt(AdManager.requests.get(account).config.getString("width"));
            this.height = Integer.parseInt(AdManager.requests.get(account).config.getString("height"));

            // Without inline HTML the markup is fetched from the MRAID URL.
            if (adContent == null || adContent.isEmpty() || adContent.equals(" ")) {
                createRequest(account, type, url).start();
            } else {
                mraidView = createMraidViewWithCapping(activity, account, type, packageName, expiry, width, height, preload, frequencySettings, baseUrl, tag, useLayout);
                mraidView.load();
            }
        }
    }

    @Override
    public void loadResult(AdListener2 tr, int account, int type, String url) {
        try {
            setResponse(tr);
            adContent = tr.getHtml();
            // A positive size from the response overrides the configured one; for example, a
            // response of 320 by 0 with a config of 300 by 250 gives 320 by 250.
            if (tr.getWidth() > 0) {
                width = tr.getWidth();
            }
            if (tr.getHeight() > 0) {
                height = tr.getHeight();
            }
            // The view is built against the current activity at callback time, and the response's
            // layout flag replaces the config's use_layout.
            mraidView = createMraidViewWithCapping(Appodeal.currentActivity, account, type, packageName, expiry, width, height, preload, frequencySettings, baseUrl, tag, tr.useLayout());
            mraidView.load();
        } catch (Exception e) {
            // Any exception while building or loading the view is logged and turned into a load
            // failure.
            Appodeal.logException(e);
            AdManager.getEventListener().onAdLoadFailed(account, type, this);
        }
    }

    public MraidHtmlRequest createRequest(int account, int type, String url) {
        return new MraidHtmlRequest(this, account, type, url);
    }

    @Override
    public void onLoadFailed(int account, int type) {
        AdManager.getEventListener().onAdLoadFailed(account, type, this);
    }

    @Override
    public void destroy() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (mraidView != null) {
            mraidView.trackAppodealXFinish();
        }
    }

    @Override
    public ViewGroup getView() {
        if (frequencySettings != null) {
            frequencySettings.onShown(Appodeal.context);
        }

        String segmentId = "";
        // The segment id comes from the last request in the list, not the one at index account;
        // with no requests it stays empty.
        if (!AdManager.requests.isEmpty()) {
            AdData adData = AdManager.requests.get(AdManager.requests.size() - 1);
            if (adData != null) {
                segmentId = String.valueOf(adData.segmentId);
            }
        }
        String placementId = "";
        // The placement id comes from the current segment and stays empty when there is none.
        AdSegment adSegment = AdManager.segment;
        if (adSegment != null) {
            placementId = String.valueOf(adSegment.getId());
        }

        if (mraidView != null) {
            mraidView.setSegmentAndPlacement(segmentId, placementId);
            mraidView.show();
        }
        return mraidView;
    }

    @Override
    public int getWidth() {
        // width and height are stored in dp and converted to pixels here, so the result depends on
        // screen density.
        return StringUtil.dpToPx(Appodeal.context, width);
    }

    @Override
    public int getHeight() {
        return StringUtil.dpToPx(Appodeal.context, height);
    }

}
