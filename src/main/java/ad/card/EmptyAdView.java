/*
 * Provides a banner view that reports zero width and zero height whatever its layout and data,
 * together with a factory that builds it; it adds no content of its own.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;

public class EmptyAdView extends AdBannerView {
  public EmptyAdView(
      final Context context,
      final Layout2 layout,
      final AdData data,
      final AdCallbacks.AdListener2 adListener) {
    super(context, layout, data, adListener);
  }

  @Override
  public int getWidth() {
    return 0;
  }

  @Override
  public int getHeight() {
    return 0;
  }

  /**
   * Lets callers pick this empty view through the same AdCallbacks factory interface as the other
   * ad views.
   */
  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(
        final Context context,
        final Layout2 layout,
        final AdData data,
        final AdListener2 adListener) {
      return new EmptyAdView(context, layout, data, adListener);
    }
  }
}
