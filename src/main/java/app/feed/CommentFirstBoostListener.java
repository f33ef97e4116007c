/*
 * Uses the same tap, start, fail and cancel handling as the other comment boost listeners: it logs
 * the tap, shows the loading dialog, opens the boost popup on a no-credit failure and hides the
 * dialog on failure or cancel. Only the success toast differs, using the boost_completed_to_first
 * resource before the activity refreshes.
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

public class CommentFirstBoostListener implements LoadMoreCallback {
    public final CommentActivity activity;

    public CommentFirstBoostListener(CommentActivity activity) {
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
            case onFail:
                // The popup depends only on the key being present in a non-null map; the code then
                // falls through to hide the dialog.
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    CommentActivity.triggerBoostPopup(activity);
                }
                //fall through
            case onCancel:
                // Shared by onFail and onCancel.
                activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        // The message is fixed and does not depend on total.
        AppHelper.makeToastFromResource(activity, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
        CommentActivity.refreshAfterBoost(activity);
    }
}
