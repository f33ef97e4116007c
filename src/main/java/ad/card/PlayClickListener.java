/*
 * Click listener that AdOverlayView.createButton attaches to its top-right button; each click
 * calls goBack on that overlay.
 */
package ad.card;

import android.view.View;

/**
 * Handle click on the overlay button.
 */
public class PlayClickListener implements View.OnClickListener {
    public final AdOverlayView owner;

    public PlayClickListener(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.goBack();
    }
}
