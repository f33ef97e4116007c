/* Stand-in for the MRAID renderer (Appodeal's fork of org.nexage.sourcekit.mraid, not served on any registry): a plain view that holds the creative markup and reports load, click and close; it renders nothing. */
package org.nexage.sourcekit.mraid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * load() answers through a post to the main thread and stays silent once destroy() has run or when
 * no listener is set. show() marks the view shown only if it is loaded, and click() reports only
 * while shown. close() reports whenever a listener is set.
 */
public class MRAIDView extends RelativeLayout {
    private final String baseUrl;
    private final String data;
    private final int widthDp;
    private final int heightDp;
    private final MRAIDViewListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private boolean finishTracked;
    private String segmentId;
    private String placementId;

    public MRAIDView(Context context, String baseUrl, String data, int widthDp, int heightDp, MRAIDViewListener listener) {
        super(context);
        this.baseUrl = baseUrl;
        this.data = data;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.listener = listener;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getData() {
        return data;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    /** Parses the markup; empty markup fails, anything else is loaded. */
    public void load() {
        final boolean ok = data != null && !data.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                loaded = ok;
                if (ok) {
                    listener.mraidViewLoaded(MRAIDView.this);
                } else {
                    listener.mraidViewFailed(MRAIDView.this);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown = loaded && !destroyed;
    }

    public boolean isDisplayed() {
        return shown;
    }

    /** The creative opened a link. */
    public void click(String url) {
        if (shown && listener != null) {
            listener.mraidViewClicked(this, url);
        }
    }

    /** The creative asked to close. */
    public void close() {
        if (listener != null) {
            listener.mraidViewClose(this);
        }
    }

    public void setSegmentAndPlacement(String segmentId, String placementId) {
        this.segmentId = segmentId;
        this.placementId = placementId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void trackAppodealXFinish() {
        finishTracked = true;
    }

    public boolean isFinishTracked() {
        return finishTracked;
    }

    public void destroy() {
        destroyed = true;
        shown = false;
        removeAllViews();
    }
}
