/*
 * Stand-in for the Spotify Android SDK's AuthenticationClient (the SDK is not served by any
 * reachable registry). There is no Spotify sign-in here: openLoginActivity starts nothing, and a
 * result intent is read from its extras "type", "access_token" and "error"; with no result intent
 * (or no extras) the answer is an ERROR response.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public final class AuthenticationClient {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    private static AuthenticationRequest lastRequest;

    private AuthenticationClient() {
    }

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        lastRequest = request;
    }

    /** The request of the last openLoginActivity call. */
    public static AuthenticationRequest getLastRequest() {
        return lastRequest;
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getStringExtra(EXTRA_TYPE) == null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null, "Spotify sign-in is not available");
        }
        AuthenticationResponse.Type type;
        try {
            type = AuthenticationResponse.Type.valueOf(intent.getStringExtra(EXTRA_TYPE));
        } catch (IllegalArgumentException e) {
            type = AuthenticationResponse.Type.UNKNOWN;
        }
        return new AuthenticationResponse(type, intent.getStringExtra(EXTRA_ACCESS_TOKEN),
                intent.getStringExtra(EXTRA_ERROR));
    }
}
