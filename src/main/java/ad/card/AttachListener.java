/*
 * Counts window attachments of a banner so AdController gets attachAdView(true) on the first
 * attach and attachAdView(false) only when the last one detaches.
 */
package ad.card;



import display.layout.sdk.manager.AdController;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.view.View;

public class AttachListener implements View.OnAttachStateChangeListener {
    public final AdBannerView owner;

    public AttachListener(AdBannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (owner.attachCount == 0) {
            AdController.getInstance(owner.context).attachAdView(true, owner.adData);
        }
        owner.attachCount += 1;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Example: two attaches give a count of 2; the first detach leaves 1 and sends nothing,
        // the second reaches 0 and reports false.
        owner.attachCount -= 1;
        if (owner.attachCount == 0) {
            AdController.getInstance(owner.context).attachAdView(false, owner.adData);
        }
    }
}
