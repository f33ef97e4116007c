package app.account.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import app.log.Logger;

/**
 * BoostManager's hold-to-boost tick (the same as BoostCountTicker does for SuperstarBoost). Runs
 * on the BOOST_TIMER thread; the toast is touched only through view.post.
 */
public class BoostIncreaseTask implements Runnable {
    public final BoostManager owner;
    public final double growthFactor;
    public final View view;
    public final Context context;
    public long elapsedMillis;

    public BoostIncreaseTask(BoostManager owner, double growthFactor, View view, Context context) {
        this.owner = owner;
        this.growthFactor = growthFactor;
        this.view = view;
        this.context = context;
        this.elapsedMillis = 0;
    }

    @Override
    public void run() {
        // Time is counted as ticks x 50, not wall time.
        elapsedMillis += 50;
        owner.boostStarCount = owner.computeBoostScore(elapsedMillis, growthFactor);
        Logger.FOREST.verbose("boostStarCount: " + owner.boostStarCount + ", t: " + elapsedMillis, new Object[0]);
        final long tickMillis = elapsedMillis;
        final String starCount = String.valueOf(owner.boostStarCount);
        view.post(() -> {
            final String text = String.format(context.getString(R.string.FlexibleBoostIncreaseToast), starCount);
            // Every 3000 ms a new LENGTH_LONG toast replaces the old one.
            if (tickMillis % 3000 == 0) {
                owner.cancelToast();
            }
            if (owner.toast == null) {
                owner.toast = AppHelper.makeCustomToast(context, text, Toast.LENGTH_LONG);
                owner.toast.show();
            } else {
                TextView textView = (TextView) owner.toast.getView().findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(text);
                }
            }
        });
    }
}
