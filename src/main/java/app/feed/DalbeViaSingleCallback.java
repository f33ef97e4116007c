/*
 * API callback whose error turns off DalbeViaSingleActivity's loading dialog and whose success
 * calls deleteAndCloseOf. The response object is unused either way.
 */
package app.feed;

import api.callback.ApiCallback;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaSingleCallback implements ApiCallback {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleCallback(final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Object o) {
        DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
    }

    @Override
    public void onSuccess(final Object o) {
        DalbeViaSingleActivity.deleteAndCloseOf(activity);
    }
}
