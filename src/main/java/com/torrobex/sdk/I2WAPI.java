package com.torrobex.sdk;

import android.content.Context;

import java.util.List;

import display.layout.sdk.manager.AdController;

/**
 * Static entry points of the SDK for the ad objects (InStreamAd): whether the SDK is set up and
 * serving, the ad breaks of a placement and whether a request can be served now.
 */
public class I2WAPI {

    public static boolean isInitialized(Context context) {
        return AdController.getInstance(context).ready;
    }

    public static boolean isAdServing(Context context) {
        return AdController.getInstance(context).hasAdAvailable();
    }

    public static List<CEAdBreak> getAdBreaks(Context context, String placement) {
        return AdController.getInstance(context).getAdBreaks(placement);
    }

    public static boolean hasReadyAd(Context context, RequestInfo requestInfo) {
        return AdController.getInstance(context).canRequestAd(requestInfo);
    }
}
