package app.redemption.ui;

import android.widget.Spinner;

import app.log.Logger;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

/**
 * Shared by the four address spinners: opening one hides the keyboard, and closing one checks
 * whether a required level was left on its placeholder.
 */
public class SpinnerEventsListener implements CustomSpinner.SpinnerEventsListener {

    public final AddressFragment fragment;

    public SpinnerEventsListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        Logger.FOREST.debug("onSpinnerOpened", new Object[0]);
        fragment.hideKeyboard();
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        Logger.FOREST.debug("onSpinnerClosed", new Object[0]);
        fragment.updateSpinnerError(spinner);
    }
}
