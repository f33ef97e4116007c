/*
 * Video card that sends touches on its view to a TouchClickListener and reports no skip button,
 * because getSkipButton returns null.
 */
package ad.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import ad.queue.AdData;
import ad.queue.Layout2;

public class TouchCardView extends VideoBaseCard {

    public TouchCardView(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
        super(context, templateItem, adData, callback);
    }

    @Override
    public View createView(int width, int height) {
        // The base card builds the view first; only the touch listener is added to it here.
        View view = super.createView(width, height);
        View.OnTouchListener touchListener = new TouchClickListener(this);
        view.setOnTouchListener(touchListener);
        return view;
    }

    @Override
    public ImageButton getSkipButton() {
        return null;
    }
}
