/* Stand-in for the Spotify Android SDK's Error codes that the app names (see Spotify). */
package com.spotify.sdk.android.player;

public enum Error {
    kSpErrorOk,
    kSpErrorFailed,
    kSpErrorNotActiveDevice,
    kSpErrorNeedsPremium,
    kSpErrorUninitialized
}
