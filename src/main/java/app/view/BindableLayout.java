package app.view;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The bind and visibility hooks add no behaviour of their own beyond RelativeLayout.
 */
public class BindableLayout extends RelativeLayout {

    public BindableLayout(Context context) {
        super(context);
    }

    public void bind(AdBannerView.AdEventListener listener) {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
