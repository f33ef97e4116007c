/*
 * Hosts a view supplied by a mediation adapter taken from the ad data. The constructor takes the
 * adapter's view and gives it the card's main id. attachToContainer sets up the container, sizes
 * the content, then adds the view. resizeAd repeats the sizing, and destroy tears the adapter down
 * and detaches it from the ad data.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;

import ad.mediation.BaseCustomEventAdapter;
import ad.queue.AdData;
import ad.queue.Layout2;

public class ViewHolderCard extends AdBannerView {

    /**
     * Factory that returns a new ViewHolderCard for each request.
     */
    public static class ViewHolderCardFactory implements AdCallbacks {

        @Override
        public AdBannerView createPlayer(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
            return new ViewHolderCard(context, templateItem, adData, callback);
        }
    }

    public BaseCustomEventAdapter nativeAd = null;

    public View contentView;

    public ViewHolderCard(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
        super(context, templateItem, adData, callback);
        nativeAd = this.adData.customEventAdapter;
        if (nativeAd != null) {
            // The content view is read once here; later calls use this stored view.
            contentView = nativeAd.getAdView();
            if (contentView != null) {
                contentView.setId(mainViewId);
            }
        }

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
            // Clearing the adapter on the shared ad data keeps later users of that data from
            // reaching a destroyed adapter.
            adData.customEventAdapter = null;
        }
        super.destroy();
    }

    public final void resizeContent() {
        // With automatic width and fixed height, and while contentHeight is negative, the
        // container takes the fixed height from adSize.
        if (adSize.isAutoWidth() && !adSize.isAutoHeight()) {
            if (contentHeight < 0) {
                container.getLayoutParams().height = adSize.getHeight();
            }
        }
        if (contentView != null) {
            RelativeLayout.LayoutParams params = createLayoutParams();
            contentView.setLayoutParams(params);
        }
    }

    @Override
    public void attachToContainer(RelativeLayout adView) {
        loaded = true;
        container = adView;
        addTapAnchor(adView);
        container.setBackgroundColor(Color.BLACK);
        RelativeLayout adViewTagContainer = createContentLayout();

        addTapAnchor(adViewTagContainer);

        // Sizing runs before the content view is added, so the view enters the container with its
        // final params.
        resizeContent();

        if (contentView != null) {
            container.addView(contentView);
        }
    }

    @Override
    public void resizeAd(CEAdSize size) {
        super.resizeAd(size);
        resizeContent();
    }

    @Override
    public int getHeight() {
        // Each dimension comes from the content when automatic and from adSize when fixed.
        return adSize.isAutoHeight() ? contentHeight : adSize.getHeight();
    }

    @Override
    public int getWidth() {
        return adSize.isAutoWidth() ? contentWidth : adSize.getWidth();
    }
}
