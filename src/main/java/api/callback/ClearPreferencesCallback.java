/*
 * Logs both outcomes of a clear-preferences request at debug level, including the string form of
 * the returned object.
 */
package api.callback;

import mobi.quarador.music.api.APITest;

import app.log.Logger;

public class ClearPreferencesCallback implements ApiCallback {
    public ClearPreferencesCallback(APITest apiTest) {

    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("clearPreferences - onError, o = " + o);
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("clearPreferences - onSuccess, o = " + o);
    }
}
