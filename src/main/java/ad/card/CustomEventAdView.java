/*
 * Shows an ad view supplied by a custom-event adapter inside the card layout. The constructor
 * takes the adapter from the AdData and keeps its view as contentView under the main view id.
 * Either onLoadCompleted overload adds that view to the container and calls updateLayout, which
 * resizeAd also calls. Showing the window triggers the in-stream adapter's show step, and destroy
 * tears the adapter down and detaches it from the AdData.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;

import ad.mediation.BaseCustomEventAdapter;
import ad.mediation.CustomEventInStreamAdapter;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.advertising.DebugLog;

public class CustomEventAdView extends CardAdView {
  public View contentView = null;
  public BaseCustomEventAdapter customEventAdapter = null;

  public CustomEventAdView(
      final Context context,
      final Layout2 layout,
      final AdData data,
      final AdCallbacks.AdListener2 adListener) {
    super(context, layout, data, adListener);
    // data.customEventAdapter must be non-null here, since getAdView is called on it at once.
    customEventAdapter = data.customEventAdapter;
    contentView = customEventAdapter.getAdView();
    if (contentView != null) {
      // Giving contentView the main view id lets updateLayout align contentLayout to it by that
      // id.
      contentView.setId(mainViewId);
    }
  }

  @Override
  public boolean onWindowShown() {
    if (super.onWindowShown()) {
      // This runs only when the superclass reports the window shown. Only in-stream adapters get a
      // show call; any other adapter does nothing here but the method still returns true.
      if (customEventAdapter != null && customEventAdapter instanceof CustomEventInStreamAdapter) {
        CustomEventInStreamAdapter adapter = (CustomEventInStreamAdapter) customEventAdapter;
        // A present inStreamEvent is shown instead of calling showAd, and anything it throws is
        // logged so the method still returns true.
        if (adapter.inStreamEvent != null) {
          try {
            adapter.inStreamEvent.show();
          } catch (Throwable e) {
            DebugLog.logException(e);
          }
        } else {
          adapter.showAd();
        }
      }
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void destroy() {
    if (customEventAdapter != null) {
      customEventAdapter.destroyAd();
      // The AdData's reference is cleared so it no longer points at the destroyed adapter.
      adData.customEventAdapter = null;
    }
    super.destroy();
  }

  public final void updateLayout() {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
    if (lp != null) {
      // A rule of 0 removes it, so each call starts from no alignment. Alignment to contentView is
      // set again only for auto width with fixed height, and only when contentView is present.
      lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
      lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
    }

    if (adSize.isAutoWidth() && !adSize.isAutoHeight()) {
      if (lp != null && contentView != null) {
        lp.addRule(RelativeLayout.ALIGN_LEFT, contentView.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, contentView.getId());
      }

      // A negative contentHeight, such as a wrap or match constant, is replaced by the fixed height
      // from adSize.
      if (contentHeight < 0) {
        container.getLayoutParams().height = adSize.getHeight();
        contentLayout.getLayoutParams().height = adSize.getHeight();
      }
    }

    if (lp != null) {
      contentLayout.setLayoutParams(lp);
    }

    if (contentView != null) {
      // contentView's params are rebuilt from createLayoutParams on every call, so each load and
      // each resize re-applies them.
      contentView.setLayoutParams(createLayoutParams());
    }
  }

  @Override
  public void onLoadCompleted(int effectId) {
    super.onLoadCompleted(effectId);
    if (container != null && contentView != null) {
      container.addView(contentView);
    }
    updateLayout();
  }

  @Override
  public void resizeAd(CEAdSize adSize) {
    super.resizeAd(adSize);
    updateLayout();
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    return super.createLayoutParams();
  }

  @Override
  public void onLoadCompleted(CEAdSize spec) {
    loaded = true;
    // Unlike the int overload, this one skips the superclass step. It marks the view loaded and
    // binds a fresh RelativeLayout for the given size before adding contentView.
    bindLayout(new RelativeLayout(this.context), spec, false);
    if (container != null && contentView != null) {
      container.addView(contentView);
    }
    updateLayout();
  }

  public static class Factory implements AdCallbacks {
    @Override
    public AdBannerView createPlayer(
        final Context context,
        final Layout2 layout,
        final AdData data,
        final AdListener2 adListener) {
      return new CustomEventAdView(context, layout, data, adListener);
    }
  }
}
