/*
 * Stand-in for Fabric's entry point (Fabric's repository is gone and no reachable registry serves
 * it). There is no Fabric service: with() only records the kits the app starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> list = new ArrayList<>();
            Collections.addAll(list, kits);
            singleton = new Fabric(context.getApplicationContext(), Collections.unmodifiableList(list));
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
