/*
 * Success callback for the hide-id request. It casts the result to a list of Long ids, passes the
 * list to the application, and saves the current time under "dalbeViaHideTime" in the default
 * shared preferences.
 */
package app.dalbevia.sys;

import android.preference.PreferenceManager;

import api.callback.ErrorIgnoringCallback;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class DalbeViaHideIdsCallback extends ErrorIgnoringCallback {
    public final SysApplication application;

    public DalbeViaHideIdsCallback(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(Object o) {

        // If the result is not a List, the cast throws. The exception is then logged, and the
        // timestamp is not written.
        try {
            List<Long> idList = (List<Long>)o;

            application.setDalbeViaHideIds(idList);

            PreferenceManager.getDefaultSharedPreferences(application).edit().putLong("dalbeViaHideTime", System.currentTimeMillis()).apply();
        } catch (Exception e){
            Logger.FOREST.warn("initDalbeViaHideIds() - Exception: " + e, new Object[0]);
        }

    }
}
