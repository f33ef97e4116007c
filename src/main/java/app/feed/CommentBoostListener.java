/*
 * Handles comment boost events in the same way as the other comment boost listeners, and adds two
 * things. Releasing a long press logs a separate analytics event. The success toast wording
 * depends on how many boosts were added. The CommentActivity owns the loading dialog and the
 * refresh, and this listener only forwards state changes to it.
 */
package app.feed;

import android.widget.Toast;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class CommentBoostListener implements LoadMoreCallback {
    public final CommentActivity activity;

    public CommentBoostListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            case onClick:
                SysApplication.instance.getAmplitude().trackEvent("CommentInputBoostMenuItemTap", eventInfo);
                activity.showLoadingDialog(true);
                break;
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            // This case has no fall-through, so it hides the dialog itself before its break.
            case onFail:
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    CommentActivity.triggerBoostPopup(activity);
                }
                activity.showLoadingDialog(false);
                break;
            case onCancel:
                activity.showLoadingDialog(false);
                break;
            // A long-press release only logs an event and leaves the loading dialog as it is.
            case onReleaseLongPress:
                SysApplication.instance.getAmplitude().trackEvent("CommentInputBoostMenuItemPress", eventInfo);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        // Only a total of exactly 1 uses the singular resource; any other value, including 0,
        // takes the formatted branch.
        if (total == 1) {
            AppHelper.makeToastFromResource(activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
        } else {
            // The format string receives the total as text and the currency name as its two
            // arguments; for example, a total of 3 passes "3" as the first argument.
            AppHelper.makeCustomToast(activity, String.format(activity.getString(R.string.boost_completed_add_N), String.valueOf(total),
                    activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
        }
        // Runs after whichever toast was shown.
        CommentActivity.refreshAfterBoost(activity);
    }
}
