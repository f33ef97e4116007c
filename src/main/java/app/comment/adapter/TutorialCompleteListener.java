/*
 * Handles the events of the final tutorial boost step and ends the tutorial when its page changes.
 * onEvent toggles the activity's loading indicator, logs the confirm tap to analytics, and
 * refreshes the list after a no-credit failure. onPageChanged disables the adapter's popup,
 * applies the star rank and resets the header star count to 0. It then shows a completion dialog
 * whose OK button and cancel both lead to a TutorialEndListener built from this object.
 */
package app.comment.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.account.login.CancelListener;
import app.account.login.BoostUtils;
import app.account.login.SignInListener;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;
import model.feed.SuperStarBean;

import quarador.android.a541.R;

import java.util.HashMap;

import mobi.quarador.music.standard.TutorialCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class TutorialCompleteListener implements LoadMoreCallback {

    public final TutorialCommentAdapter screen;

    public final SuperStarBean state;

    public TutorialCompleteListener(TutorialCommentAdapter screen, SuperStarBean state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> data) {
        switch (event) {
            // There is no break: after the optional refresh, case onFail falls through to case
            // onCancel and hides loading.
            case onFail:
                if (data != null && data.containsKey("isNoCredit")) {
                    screen.notifyDataSetChanged();
                }
            case onCancel:
                screen.activity.showLoading(false);
                break;
            case onClick:
                // The event data map is sent as the analytics event's properties, and the tap is
                // logged before loading starts.
                SysApplication.instance.getAmplitude().logEvent("TutorialBoostConfirmTap", data);
                screen.activity.showLoading(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(int newPage) {
        screen.popupEnabled = false;
        screen.onStarRankChanged(state);
        screen.activity.getHeaderStarsView().setText("0");
        final String message = screen.activity.getString(R.string.TutorialEndText);
        final TutorialCommentActivity activity = screen.activity;
        final String button = SysApplication.instance.getString(R.string.TutorialEndTextButton);
        // One listener instance serves both the OK button and the cancel listener, so both routes
        // reach the same handler.
        final SignInListener listener = new TutorialEndListener(this);
        //create a dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with a null parent because the dialog, not a view group, hosts
        // it.
        final View tutorialCompleteDialog = inflater.inflate(R.layout.tutorial_complete_dialog, null);
        builder.setView(tutorialCompleteDialog);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        final TextView titleView = tutorialCompleteDialog.findViewById(R.id.tvTitle);
        TextView messageView = tutorialCompleteDialog.findViewById(R.id.tvMessage);
        TextView okView = tutorialCompleteDialog.findViewById(R.id.tvOk);

        if (TextUtils.isEmpty("")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("");
        }

        // A null or empty string is shown as empty text.
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);
        okView.setText(TextUtils.isEmpty(button) ? "" : button);
        BoostUtils.setViewPadding(okView, 50, 20, 20, 20, activity);
        okView.setOnClickListener(v -> {
            BoostUtils.onDialogPositiveClick(dialog, listener, v);
        });
        dialog.setOnCancelListener(new CancelListener(listener));
        // This runs after setCanceledOnTouchOutside(true), so the final state is not cancelable:
        // neither the back key nor an outside touch cancels the dialog.
        dialog.setCancelable(false);
        BoostUtils.showDialogSafely(dialog);
    }
}
