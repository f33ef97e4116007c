package app.view;

import android.content.Context;
import android.widget.RelativeLayout;

import ad.card.AbstractAdView;

/**
 * The bind and visibility hooks add no behaviour of their own beyond RelativeLayout.
 */
public class BindableLayout extends RelativeLayout {

    public BindableLayout(Context context) {
        super(context);
    }

    public void bind(AbstractAdView.AdEventListener listener) {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
