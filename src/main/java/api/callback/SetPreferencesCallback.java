/*
 * Logs both outcomes of a set-preferences request at debug level, including the string form of the
 * returned object.
 */
package api.callback;

import mobi.quarador.music.api.APITest;

import app.log.Logger;

public class SetPreferencesCallback implements ApiCallback {
    public SetPreferencesCallback(APITest apiTest) {

    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("setPreferences - onError, o = " + o);
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("setPreferences - onSuccess, o = " + o);
    }
}
