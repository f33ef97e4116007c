package ad.card;

import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;

/**
 * Splash video layout for the ads AdFormat.isRenderable turns down (a landscape video or a landscape image); VideoAdLayout plays and lays it out.
 */
public class StaticAdLayout extends VideoAdLayout {

    public StaticAdLayout(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
    }
}
