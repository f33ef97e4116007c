// Stand-in for com.google.android.gms.iid.InstanceID (play-services-iid, not served by a reachable
// registry). Push/instance-id services are not rebuilt: the id is a random one made on first use
// and kept in the app's preferences, so it stays the same for the install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.iid.standin", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
