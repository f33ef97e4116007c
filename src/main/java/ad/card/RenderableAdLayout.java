package ad.card;

import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;

/**
 * Splash video layout for ads AdFormat.isRenderable accepts (a portrait or square video, or an image that is not landscape); VideoAdLayout plays and lays it out.
 */
public class RenderableAdLayout extends VideoAdLayout {

    public RenderableAdLayout(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
    }
}
