/*
 * Reacts to boost UI events on a comment screen by driving the CommentActivity's loading dialog. A
 * tap logs an analytics event and shows the dialog, and an API start shows it as well. A failure
 * can open the boost popup, and both failure and cancel hide the dialog. A completed boost shows a
 * fixed confirmation toast and then asks the activity to refresh.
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

public class CommentBoostDoneListener implements LoadMoreCallback {
    public final CommentActivity activity;

    public CommentBoostDoneListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> eventInfo) {
        switch (event) {
            // Events not listed here, such as a long-press release, fall out of the switch and
            // change nothing.
            case onClick:
                SysApplication.instance.getAmplitude().trackEvent("CommentInputBoostMenuItemTap", eventInfo);
                activity.showLoadingDialog(true);
                break;
            case onCallApiStart:
                activity.showLoadingDialog(true);
                break;
            case onFail:
                // Only the presence of the "isNoCredit" key matters, even if its value is null; a
                // null map skips the popup but still falls through to hide the dialog.
                if (eventInfo != null && eventInfo.containsKey("isNoCredit")) {
                    CommentActivity.triggerBoostPopup(activity);
                }
                //fall through
            case onCancel:
                // Reached from onFail through fall-through as well as from onCancel, so every
                // failure also hides the dialog.
                activity.showLoadingDialog(false);
                break;
        }
    }

    @Override
    public void onPageChanged(int total) {
        // The toast text is the same for any total, and the refresh runs after the toast.
        AppHelper.makeToastFromResource(activity, R.string.boost_completed, Toast.LENGTH_SHORT).show();
        CommentActivity.refreshAfterBoost(activity);
    }
}
