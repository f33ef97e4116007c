/* Stand-in for ExoMedia's OnCompletionListener (ExoMedia is not served by any reachable registry). */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
