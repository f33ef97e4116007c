/* Stand-in for the AVID (IAS) viewability library (not served by any registry): managed video sessions that record what the SDK reports to them and talk to nobody. */
package com.aldevio.avid.library.torrobex.session;

import android.app.Activity;
import android.view.View;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.video.AvidVideoPlaybackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each reported event name in a list until endSession marks it ended and removes it from
 * the registry; views, obstructions and script URLs are only stored, and registerAdView ignores
 * the activity.
 */
public class AvidManagedVideoAdSession extends InternalAvidAdSession {
    public final ExternalAvidAdSessionContext sessionContext;
    public final List<String> events = new ArrayList<>();
    public final List<String> javaScriptResources = new ArrayList<>();
    public final List<View> friendlyObstructions = new ArrayList<>();
    public final AvidVideoPlaybackListener playbackListener = new AvidVideoPlaybackListener(this);
    public final AvidDeferredAdSessionListener deferredListener = new AvidDeferredAdSessionListener(this);
    public View adView = null;
    public boolean ended = false;

    public AvidManagedVideoAdSession(ExternalAvidAdSessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    public synchronized void record(String event) {
        if (!ended) {
            events.add(event);
        }
    }

    public AvidVideoPlaybackListener getAvidVideoPlaybackListener() {
        return playbackListener;
    }

    public AvidDeferredAdSessionListener getAvidDeferredAdSessionListener() {
        return deferredListener;
    }

    public void registerAdView(View view, Activity activity) {
        this.adView = view;
    }

    public void unregisterAdView(View view) {
        if (this.adView == view) {
            this.adView = null;
        }
    }

    public void registerFriendlyObstruction(View view) {
        friendlyObstructions.add(view);
    }

    public void injectJavaScriptResource(String url) {
        javaScriptResources.add(url);
    }

    public void endSession() {
        ended = true;
        AvidAdSessionRegistry.getInstance().unregister(this);
    }
}
