/* Stand-in for the Vungle SDK (6.2-6.3, com.vungle.warren; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Vungle.fill says. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static final Set<String> placements = new HashSet<>();
    private static final Set<String> cached = new HashSet<>();
    private static volatile boolean initialized;
    private static volatile Consent consent;

    public enum Consent { OPTED_IN, OPTED_OUT }

    public static void init(final Collection<String> placementIds, String appId, Context context, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementIds == null || placementIds.isEmpty()) {
                    callback.onError(new VungleException(VungleException.CONFIGURATION_ERROR));
                    return;
                }
                synchronized (Vungle.class) {
                    placements.addAll(placementIds);
                }
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean known;
                synchronized (Vungle.class) {
                    known = initialized && placements.contains(placementId);
                    if (known && filled) {
                        cached.add(placementId);
                    }
                }
                if (!initialized) {
                    callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
                } else if (known && filled) {
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException(known ? VungleException.NO_SERVE : VungleException.CONFIGURATION_ERROR));
                }
            }
        });
    }

    /** Plays the cached ad to its end (not clicked); an error when none is cached. */
    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        boolean had;
        synchronized (Vungle.class) {
            had = cached.remove(placementId);
        }
        if (!had) {
            callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
            return;
        }
        // Both callbacks run synchronously inside this call, reporting a completed view with no
        // click, whereas the real Vungle SDK opens a full-screen ad and reports onAdEnd only after
        // that ad closes.
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }
}
