/* Stand-in for the MRAID renderer (Appodeal's fork of org.nexage.sourcekit.mraid, not served on any registry): a plain view that holds the creative markup and reports load, click and close; it renders nothing. */
package org.nexage.sourcekit.mraid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MRAIDInterstitial {
    private final String baseUrl;
    private final String data;
    private final int widthDp;
    private final int heightDp;
    private final MRAIDInterstitialListener listener;
    private boolean ready;
    private Activity activity;

    public MRAIDInterstitial(Context context, String baseUrl, String data, int widthDp, int heightDp, MRAIDInterstitialListener listener) {
        this.baseUrl = baseUrl;
        this.data = data;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.listener = listener;
    }

    public String getData() {
        return data;
    }

    /** Parses the markup; empty markup fails, anything else is ready to show. */
    public void load() {
        final boolean ok = data != null && !data.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.mraidInterstitialLoaded(MRAIDInterstitial.this);
                } else {
                    listener.mraidInterstitialFailed(MRAIDInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        this.activity = activity;
        if (listener != null) listener.mraidInterstitialShow(this);
    }

    public void click(String url) {
        if (activity != null && listener != null) listener.mraidInterstitialClicked(this, url);
    }

    public void close() {
        ready = false;
        activity = null;
        if (listener != null) listener.mraidInterstitialHide(this);
    }
}
