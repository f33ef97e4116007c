/*
 * Relays each lifecycle callback of this full-screen activity to an ActivityDelegate created in
 * onCreate, always calling the framework method first. The delegate does the ad work, and this
 * class only passes the calls on.
 */
package com.torrobex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import display.layout.ActivityDelegate;

/**
 * The SDK's full-screen activity: shows interstitials (InterstitialAdImpl.showAd) and ad
 * previews; its lifecycle goes to an ActivityDelegate.
 */
public class InterstitialAdActivity extends Activity {

    public ActivityDelegate delegate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any other callback runs, since the other methods use delegate without
        // a null check.
        delegate = new ActivityDelegate(this);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent, so the delegate and later
        // callbacks see the new request instead of the one that started the activity.
        setIntent(intent);
        delegate.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only called for configuration changes the activity declares it handles; otherwise the
        // activity is recreated and onCreate builds a new delegate.
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }
}
