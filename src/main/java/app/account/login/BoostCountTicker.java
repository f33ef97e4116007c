/*
 * Advances a hold timer by 50 ms on each run, recomputes the controller's boost count from that
 * time, and shows the count in a toast. The count is updated on the running thread. The toast work
 * is posted to the view's thread: the first tick creates and shows the controller's shared toast,
 * and later ticks only rewrite its text.
 */
package app.account.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import app.log.Logger;

public class BoostCountTicker implements Runnable {
    public final SuperstarBoost boostController;
    public final double growthFactor;
    public final View view;
    public final Context context;
    public long elapsedMillis;

    public BoostCountTicker(SuperstarBoost boostController, double growthFactor, View view, Context context) {
        this.boostController = boostController;
        this.growthFactor = growthFactor;
        this.view = view;
        this.context = context;
        this.elapsedMillis = 0;
    }

    @Override
    public void run() {
        elapsedMillis += 50;
        boostController.boostCount = boostController.computeBoostScore(elapsedMillis, growthFactor);
        Logger.FOREST.verbose("boostStarCount: " + boostController.boostCount + ", t: " + elapsedMillis, new Object[0]);
        // Captured so that the posted block tests the tick it was created for, not a later one.
        final long tickMillis = elapsedMillis;
        view.post(() -> {
            final String text = String.format(context.getString(R.string.FlexibleBoostIncreaseToast), String.valueOf(boostController.boostCount));
            // This holds on every 60th tick, at 3000 ms, 6000 ms and so on.
            if (tickMillis % 3000 == 0) {
                boostController.stopCountdownToast();
            }
            if (boostController.toast == null) {
                boostController.toast = AppHelper.makeCustomToast(context, text, Toast.LENGTH_LONG);
                boostController.toast.show();
            } else {
                // If the toast layout has no view with this id, the toast keeps its old text.
                TextView textView = (TextView) boostController.toast.getView().findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(text);
                }
            }

        });
    }
}
