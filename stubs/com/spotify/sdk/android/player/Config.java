/* Stand-in for the Spotify Android SDK's player Config (see Spotify). */
package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * Only stores its four constructor arguments in public final fields.
 */
public class Config {
    public enum DeviceType {
        UNKNOWN,
        SMARTPHONE,
        TABLET
    }

    public final Context context;
    public final String oauthToken;
    public final String clientId;
    public final DeviceType deviceType;

    public Config(Context context, String oauthToken, String clientId, DeviceType deviceType) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
        this.deviceType = deviceType;
    }
}
