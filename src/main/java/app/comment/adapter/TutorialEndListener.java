/*
 * Leaves the tutorial when its listener's success callback fires. It logs the tap, starts
 * MainActivity from the host screen's activity and then finishes that activity, so Back does not
 * return to the tutorial. Cancel does nothing.
 */
package app.comment.adapter;

import android.content.Intent;

import app.account.login.CancelableListener;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Leaves the tutorial for the main screen
 */
public class TutorialEndListener implements CancelableListener {
    // Variables
    public final TutorialCompleteListener host;

    public TutorialEndListener(TutorialCompleteListener host) {
        this.host = host;
    }

    @Override
    public void onSignedIn() {
        SysApplication.instance.getAmplitude().logEvent("TutorialEndTap");
        final Intent i = new Intent(host.screen.activity, MainActivity.class);
        host.screen.activity.startActivity(i);
        host.screen.activity.finish();
    }

    @Override
    public void onCancel() {
        // Do Nothing
    }
}
