/*
 * Logs both outcomes of a get-preferences request at debug level, including the string form of the
 * returned object.
 */
package api.callback;

import mobi.quarador.music.api.APITest;

import app.log.Logger;

public class GetPreferencesCallback implements ApiCallback {
    public GetPreferencesCallback(APITest apiTest) {

    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("getPreferences - onError, o = " + o);
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("getPreferences - onSuccess, o = " + o);
    }
}
