/* Stand-in for ExoMedia's OnPreparedListener (ExoMedia is not served by any reachable registry). */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
