/*
 * Handles the legacy config response requested by ApiManager.init. It turns the legacy cloud
 * config into an AppConfig through a Gson round trip, then stores the Android mandatory and newest
 * version numbers as longs in default SharedPreferences. Errors, and responses of any other type,
 * change nothing.
 */
package api.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.config.AppConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import io.swagger.client.forum.model.ForumGetConfigResponse;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class ForumConfigCallback implements ApiCallback {
    public ForumConfigCallback(ApiManager apiManager) {
    }

    @Override
    public void onError(Object result) {
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof ForumGetConfigResponse) {
            try {
                AppConfig config = new Gson().fromJson(new JsonParser().parse(new Gson().toJson(((ForumGetConfigResponse) result).getData().getLegacyCloudConfig())).getAsJsonObject(), AppConfig.class);
                // Dots are removed before parsing, so "2.10.3" is stored as 2103. The mandatory
                // value is committed before the newest one is parsed, so a failure on the second
                // still keeps the first.
                setOaMandatoryVersion(SysApplication.appContext, Long.parseLong(config.getCheckVersion().getAndroid().getMust().replace(".", "")));
                setOaOptionVersion(SysApplication.appContext, Long.parseLong(config.getCheckVersion().getAndroid().getNewest().replace(".", "")));
            } catch (Exception e) {
            }
        }
    }

    private static void setOaOptionVersion(Context cxt, long optionVersion) {
        Logger.FOREST.debug("setOaOptionVersion: " + optionVersion, new Object[0]);
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        prefs.putLong("optionVersion", optionVersion);
        prefs.commit();
    }

    private static void setOaMandatoryVersion(Context cxt, long mandatoryVersion) {
        Logger.FOREST.debug("setOaMandatoryVersion: " + mandatoryVersion, new Object[0]);
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(cxt).edit();
        prefs.putLong("mandatoryVersion", mandatoryVersion);
        prefs.commit();
    }
}
