package com.torrobex.sdk;

/**
 * Internal listener of a display (stream/banner) or native ad: the load result, user actions and
 * video progress.
 */
public interface __AdListener {
    void onAdLoaded();

    void onError(AdError error);

    void onAdClicked();

    void onAdImpression();

    void onAdMute();

    void onAdUnmute();

    void onAdDismiss();

    void onVideoStart();

    void onVideoEnd();

    void onVideoProgress(int position, int duration);
}
