package lib.adkit.sdk.view.ui.card;

import android.view.View;

/**
 * A click on the ad (or on a view added with addClickView): reported to the ad's callback as its
 * click event (AdCallbacks.AdListener2.onError(token) is the CLICK relay) with the tracker's token.
 */
public class AdClickListener implements View.OnClickListener {
   public final AdBannerView adView;

   public AdClickListener(AdBannerView adView) {
      this.adView = adView;
   }

   @Override
   public void onClick(View v) {
      if (adView.callback != null && adView.tracker != null) {
         adView.callback.onError(adView.tracker.token);
      }
   }
}
