/* Stand-in for the myTarget SDK (4.x-5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MyTargetView.fill says. */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.common.CustomParams;

/**
 * load() fills only when fill is set and init gave a slot id of at least 0, adding a blank View;
 * start() only sets a flag, onClick is never called and custom params go nowhere.
 */
public class MyTargetView extends RelativeLayout {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private final CustomParams customParams = new CustomParams();
    private int slotId = -1;
    private boolean trackingEnvironmentEnabled;
    private MyTargetViewListener listener;
    private boolean started;

    public MyTargetView(Context context) {
        super(context);
    }

    public void init(int slotId, boolean trackingEnvironmentEnabled) {
        this.slotId = slotId;
        this.trackingEnvironmentEnabled = trackingEnvironmentEnabled;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean filled = fill && slotId >= 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (filled) {
                    removeAllViews();
                    addView(new View(getContext()));
                    listener.onLoad(MyTargetView.this);
                } else {
                    listener.onNoAd(slotId < 0 ? "not initialized" : "No ad", MyTargetView.this);
                }
            }
        });
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void destroy() {
        listener = null;
        started = false;
        removeAllViews();
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
