/*
 * A RelativeLayout typed as a PlayerComponent, so code that handles PlayerComponent instances can
 * hold it.
 */
package app.view;


import android.content.Context;
import android.widget.RelativeLayout;

import ad.card.AdCallbacks;
import ad.card.PlayerComponent;

/**
 * The bind, visibility and player-component hooks add no behaviour of their own beyond
 * RelativeLayout.
 */
public class BindableLayout extends RelativeLayout implements PlayerComponent {

    public BindableLayout(Context context) {
        super(context);
    }

    /**
     * The listener is neither stored nor used.
     */
    public void bind(AdCallbacks.AdListener2 listener) {
    }

    @Override
    public void onResize(int width) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
