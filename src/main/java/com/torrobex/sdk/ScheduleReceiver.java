package com.torrobex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import display.layout.sdk.manager.AdController;

/**
 * Receives the background-fetch alarm the SDK sets and asks the SDK to fetch.
 */
public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdController.getInstance(context).requestBackgroundFetch();
    }
}
