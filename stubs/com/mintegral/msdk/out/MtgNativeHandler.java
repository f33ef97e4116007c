/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MtgNativeHandler {
    /** Campaigns the network has to give; a load takes up to its ad_num of them. */
    public static final Queue<Campaign> inventory = new ArrayDeque<>();

    private final Map<String, Object> properties;
    private final Map<View, Campaign> registered = new IdentityHashMap<>();
    private NativeListener.NativeAdListener listener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean load() {
        Object count = properties.get("ad_num");
        int wanted = count instanceof Integer ? (Integer) count : 1;
        final List<Campaign> campaigns = new ArrayList<>();
        synchronized (inventory) {
            while (campaigns.size() < wanted && !inventory.isEmpty()) {
                campaigns.add(inventory.poll());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (campaigns.isEmpty()) {
                    listener.onAdLoadError("EXCEPTION_RETURN_EMPTY");
                } else {
                    listener.onAdLoaded(campaigns, 0);
                }
            }
        });
        return true;
    }

    /** A tap on a registered view is a click on its campaign. */
    public void registerView(View view, final Campaign campaign) {
        registered.put(view, campaign);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick(campaign);
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        if (view != null && registered.remove(view) != null) {
            view.setOnClickListener(null);
        }
    }

    public boolean isRegistered(View view) {
        return registered.containsKey(view);
    }
}
