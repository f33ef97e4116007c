/*
 * Receives the outcome of one asset download for a campaign request. Each successful bitmap
 * decrements the request's shared pendingCount, and the last one reports the whole campaign as
 * loaded. If an asset turns out to need downloading, every asset load of the same request is
 * withdrawn from the asset cache and the campaign is reported as failed with code 2.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import android.graphics.Bitmap;

import ad.queue.AdData;

import app.advertising.DebugLog;
import app.media.BitmapLoader;

import util.text.StringUtil;

import display.layout.ServerUrls;

public class AssetLoadCallback implements BitmapLoader.BitmapRequest {

  public final String assetUrl;
  public final String assetName;
  public final RequestManager.CampaignRequest campaignRequest;
  public final AdData campaign;

  public AssetLoadCallback(RequestManager.CampaignRequest campaignRequest, String assetUrl, String assetName, AdData campaign) {
    this.campaignRequest = campaignRequest;
    this.assetUrl = assetUrl;
    this.assetName = assetName;
    this.campaign = campaign;
  }

  @Override
  public void onBitmapReady(Bitmap bitmap) {
    RequestManager.CampaignRequest request = this.campaignRequest;
    // pendingCount is shared by all asset callbacks of the request; only the callback that brings
    // it to zero fires onCampaignLoaded. For example, with three assets the count goes 3→2→1→0.
    --request.pendingCount;
    if (request.pendingCount == 0) {
      RequestManager.RequestListener listener = request.callback;
      if (listener != null) {
        listener.onCampaignLoaded(request.groupName, request.ad, request.requestInfo);
      }
    }
  }

  @Override
  public void onPending() {
  }

  @Override
  public String getCacheKey() {
    // The asset URL serves as the cache key, so requests for the same URL share one cache slot.
    return assetUrl;
  }

  @Override
  public String getFilePath() {
    return assetName;
  }

  @Override
  public void onDownloadNeeded(int state, String path) {
    if (ServerUrls.developMode) {
      DebugLog.debug(String.format("Campaign(%s) Asset not valid mark NEED_CREATIVE %s", campaignRequest.ad.campaign, (path != null ? StringUtil.concat("name(", path, ")") : "")));
    }
    // Removes the whole group of asset loads, including this one, so sibling assets of a failed
    // campaign don't go on to report readiness.
    for (BitmapLoader.BitmapRequest r : this.campaignRequest.assetLoads) {
      this.campaignRequest.requestManager.assetCache.removeRequest(r);
    }
    RequestManager.CampaignRequest request = this.campaignRequest;
    AdData ad = this.campaign;
    RequestManager.RequestListener listener = request.callback;
    if (listener != null) {
      // Code 2 marks a campaign whose creative is missing or invalid; the failure is reported once
      // per onDownloadNeeded call.
      listener.onCampaignFailed(ad, 2);
    }
  }
}
