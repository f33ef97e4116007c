/*
 * Lays out a poster card whose width comes from a poster layout setting and whose height is scaled
 * from the IMAGE1 asset. The card is centered in its parent below a border-sized top margin.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.widget.RelativeLayout;

import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import display.layout.ScreenConfig;

public class PosterAdView extends CardCarouselAdView {
  public PosterAdView(
      final Context context,
      final Layout2 layout,
      final AdData adData,
      final AdCallbacks.AdListener2 adListener) {
    super(context, layout, adData, adListener);
    // contentWidth is replaced after the superclass constructor with the poster-specific layout
    // value.
    contentWidth = settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_POSTER_BD_W);
  }

  @Override
  public int computeHeight() {
    // Returns contentHeight as is, with nothing computed.
    return contentHeight;
  }

  @Override
  public RelativeLayout.LayoutParams createImageLayoutParams() {
    // The width is contentWidth and the height comes from computeScaledHeight for IMAGE1,
    // centered, with a top margin of borderSize.
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(contentWidth, computeScaledHeight(AdField.IMAGE1));
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    lp.topMargin = borderSize;

    return lp;
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    // Gives the same size as createImageLayoutParams, so the image and the card match.
    RelativeLayout.LayoutParams lp =
        new RelativeLayout.LayoutParams(contentWidth, computeScaledHeight(AdField.IMAGE1));
    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    lp.topMargin = borderSize;

    return lp;
  }

  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(
        final Context context,
        final Layout2 layout,
        final AdData model,
        final AdListener2 adListener) {
      return new PosterAdView(context, layout, model, adListener);
    }
  }
}
