/*
 * Builds a list of JalneniaUser entries from two requests made in turn inside loadJalnenia, then
 * hands the list to the listener. The first request fetches from a URL built from a string
 * resource, and each entry in its "jalnenia" array becomes a user. The second sends encoded
 * account and session values, and its decoded "userBoard" object adds one entry with the app's own
 * icon and nickname. A failed request or parse drops only its own part, and the listener is called
 * in every case, with an empty list if both fail.
 */
package jalnenia;

import android.text.TextUtils;

import api.callback.ApiManager;

import app.account.login.AccountHelper;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.session.AppHelper;

import app.advertising.StringUtils;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Loads the public jalnenia, then appends the current user's own entry.
 */
public class JalneniaLoader {
    /**
     * Receives the finished list once per loadJalnenia call.
     */
    public JalneniaListener listener;

    public JalneniaLoader(JalneniaListener listener) {
        this.listener = listener;
    }

    public void loadJalnenia() {
        String res;

        ArrayList<JalneniaUser> jalneniaUsers = new ArrayList<>();

        String country = AppHelper.getEnv().getRegion();
        String appName = SysApplication.shortPackName;
        String downloadUrl = SysApplication.appContext.getString(R.string.jalnenia_download_url);
        try {
            // %%env%% becomes the region from the app environment and %%appName%% the short
            // package name. Any exception up to the body read leaves res null, which skips the
            // parse.
            downloadUrl = downloadUrl.replace("%%env%%", country);
            downloadUrl = downloadUrl.replace("%%appName%%", appName);
            res = (String) StringUtils.getApiService().jalneniaListQuery(SysApplication.instance.getOfficialPackageName(), downloadUrl).execute().body();
        }catch (Exception ex){
            res = null;
        }
        if (res != null && !TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray jalneniaArray = json.getJSONArray("jalnenia");
                // Missing fields fall back to "new user", rank 99 and an empty icon. A
                // JSONException stops the loop but keeps the users parsed before it.
                for (int i = 0; i < jalneniaArray.length(); i++) {
                    JSONObject jsonObj = jalneniaArray.getJSONObject(i);
                    JalneniaUser jalneniaUser = new JalneniaUser();
                    jalneniaUser.nickName = jsonObj.optString("nick_name", "new user");
                    jalneniaUser.rank = jsonObj.optInt("rank", 99);
                    jalneniaUser.userIcon = jsonObj.optString("user_icon");
                    jalneniaUsers.add(jalneniaUser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userBoardJson = null;
        Map<String, String> params = new HashMap<>();
        // Breaking out of this labeled block skips the request when building the parameters
        // throws, which leaves userBoardJson null.
        jalneniaQuery:
        {
            try {
                // Keys and values both pass through StringUtils.encodeParam, and the packagename
                // key carries the session ticket.
                params.put(StringUtils.encodeParam("account"),
                        StringUtils.encodeParam(AccountHelper.instance.getUserAccount()));
                params.put(StringUtils.encodeParam("packagename"),
                        StringUtils.encodeParam(ApiManager.getInstance().getSessionTicket()));
            } catch (Exception ex) {
                Logger.FOREST.logError(ex, "jalneniaQuery - ex: ", new Object[0]);
                break jalneniaQuery;
            }

            try {
                String jalneniaQueryJson = (String) StringUtils.getApiService().jalneniaQuery(SysApplication.instance.getOfficialPackageName(), params).execute().body();
                if (jalneniaQueryJson != null) {
                    userBoardJson = StringUtils.decodeResponse(jalneniaQueryJson);
                }
            } catch (Exception ex) {
                Logger.FOREST.logError(ex, "jalneniaQuery - ex: ", new Object[0]);
            }
        }

        if (userBoardJson != null && !TextUtils.isEmpty(userBoardJson)) {
            try {
                JSONObject userBoard = new JSONObject(userBoardJson);
                JSONObject userBoardEntry = userBoard.getJSONObject("userBoard");
                JalneniaUser ownUser = new JalneniaUser();
                // Only the rank comes from the response, with 99 as the default. Icon and nickname
                // come from the app, and the entry is placed after the public entries.
                ownUser.rank = userBoardEntry.optInt("rank", 99);
                ownUser.userIcon = SysApplication.instance.getMyIcon();
                ownUser.nickName = SysApplication.instance.getMyNickName();
                jalneniaUsers.add(ownUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        listener.onLoaded(jalneniaUsers);
    }

    public interface JalneniaListener {
        public void onLoaded(ArrayList<JalneniaUser> userList);
    }


}
