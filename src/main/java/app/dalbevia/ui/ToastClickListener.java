/*
 * A click listener that shows its stored message as a long custom toast, using the application
 * instance as context.
 */
package app.dalbevia.ui;

import android.view.View;
import android.widget.Toast;

import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;

public final class ToastClickListener implements View.OnClickListener {
    public final String message;

    @Override
    public final void onClick(View v) {
        AppHelper.makeCustomToast(SysApplication.instance, message, Toast.LENGTH_LONG).show();
    }

    public ToastClickListener(String message) {
        this.message = message;
    }
}
