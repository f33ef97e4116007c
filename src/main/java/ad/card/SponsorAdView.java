/*
 * Builds an overlay ad view that adds a skip button and a sponsor icon to the layout its parent
 * class builds. For splash image and end card formats it sizes its content to the full screen.
 * Each extra view is added only when its create call returns non-null.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.widget.RelativeLayout;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.AdFormat;
import display.layout.DisplayConfig;

public class SponsorAdView extends AdOverlayView {
  public SponsorAdView(
      final Context context,
      final Layout2 layout,
      final AdData data,
      final AdCallbacks.AdListener2 adListener) {
    super(context, layout, data, adListener);
  }

  @Override
  public void attachToContainer(final RelativeLayout root) {
    // The parent builds its views first, so the skip button and sponsor icon are added after them
    // and drawn on top.
    super.attachToContainer(root);
    imageButton =
        createButton(
            displayConfig.getSize(DisplayConfig.Dimension.G_SKIP_WIDTH),
            displayConfig.getSize(DisplayConfig.Dimension.G_SKIP_HEIGHT),
            "btn_skip_nm.png",
            "btn_skip_at.png");
    if (null != imageButton) {
      root.addView(imageButton);
    }

    // The sponsor icon's width, height and margin come from displayConfig; the other arguments are
    // passed as fixed values.
    bottomLeftIcon =
        createSponsorIcon(
            displayConfig.getSize(DisplayConfig.Dimension.AD_SPONSOR_ICON_W),
            displayConfig.getSize(DisplayConfig.Dimension.AD_SPONSOR_ICON_H),
            displayConfig.getSize(DisplayConfig.Dimension.AD_SPONSOR_ICON_MG),
            false,
            -1,
            false,
            true);
    if (null != bottomLeftIcon) {
      root.addView(bottomLeftIcon);
    }
  }

  @Override
  public int getContentWidth() {
    // Splash image and end card formats use the full display width; other formats use
    // CONTENT_WIDTH.
    return AdFormat.isSplashImageOrEndcard(adData.getFormat())
        ? displayConfig.screenWidth
        : displayConfig.getSize(DisplayConfig.Dimension.CONTENT_WIDTH);
  }

  @Override
  public int getContentHeight() {
    // Makes the same choice as getContentWidth, using screenHeight or CONTENT_HEIGHT.
    return AdFormat.isSplashImageOrEndcard(adData.getFormat())
        ? displayConfig.screenHeight
        : displayConfig.getSize(DisplayConfig.Dimension.CONTENT_HEIGHT);
  }

  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(
        final Context context,
        final Layout2 layout,
        final AdData data,
        final AdListener2 adListener) {
      return new SponsorAdView(context, layout, data, adListener);
    }
  }
}
