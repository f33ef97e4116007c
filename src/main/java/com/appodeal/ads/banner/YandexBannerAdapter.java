/*
 * Loads a Yandex banner for one ad unit after several checks, any of which ends the request
 * through onFailed. The network must be available, the configured size must fit the maximum, and
 * the size must match one of two supported sizes. The code then activates the metrics SDK with the
 * unit's metrica_id, builds an AdView for block_id, adds location when tracking allows, and loads
 * with auto refresh off. The view is kept for getView and destroy.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.location.Location;
import android.view.ViewGroup;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.networks.YandexNetwork;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import lombok.SneakyThrows;

public class YandexBannerAdapter extends AdNetworkBase {

    public AdView adView;

    public YandexBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    @SneakyThrows
    @Override
    public void load(Activity activity, final int adUnitId, int requestType) {
        YandexNetwork network = (YandexNetwork) getNetwork();
        if (network.isUnavailable()) {
            AdManager3.getCallback().onFailed(adUnitId, requestType, this);
            return;
        }
        String metricaId = AdManager3.adUnits.get(adUnitId).json.getString("metrica_id");
        String blockId = AdManager3.adUnits.get(adUnitId).json.getString("block_id");
        // Width and height default to 728 and 90 when the unit does not set them. height is
        // written to the inherited field before it is validated.
        int width = AdManager3.adUnits.get(adUnitId).json.optInt("width", 728);
        height = AdManager3.adUnits.get(adUnitId).json.optInt("height", 90);
        // This check fails before the metrics SDK is activated or any view is created.
        if (width > AdManager3.getMaxWidth() || height > AdManager3.getMaxHeight()) {
            AdManager3.getCallback().onFailed(adUnitId, requestType, this);
            return;
        }

        YandexMetrica.activate(activity, YandexMetricaConfig.newConfigBuilder(metricaId).build());

        adView = new AdView(activity);
        adView.setBlockId(blockId);

        // Only 728x90 on a tablet, or 320x50 on any device, is accepted. For example, 728x90 on a
        // phone, or 300x250 anywhere, fails here after the view has already been created.
        if (AdManager3.isTablet() && width == 728 && height == 90) {
            adView.setAdSize(AdSize.BANNER_728x90);
            height = 90;
        } else if (width == 320 && height == 50) {
            adView.setAdSize(AdSize.BANNER_320x50);
            height = 50;
        } else {
            AdManager3.getCallback().onFailed(adUnitId, requestType, this);
            return;
        }

        AdRequest.Builder builder = AdRequest.builder();
        Location location = AdUtils.getLocation(activity);
        // Location is attached only when tracking is enabled and a location is available.
        if (!AppodealConfig.trackingDisabled && location != null) {
            builder.withLocation(location);
        }
        AdRequest adRequest = builder.build();
        adView.setAdEventListener(new YandexAdListener(this, adUnitId, requestType));
        // With auto refresh off, each banner comes only from an explicit loadAd call.
        adView.setAutoRefreshEnabled(false);
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }

}
