/* Stand-in for ExoMedia's OnErrorListener (ExoMedia is not served by any reachable registry). */
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** Returns true when the error was handled. */
    boolean onError(Exception e);
}
