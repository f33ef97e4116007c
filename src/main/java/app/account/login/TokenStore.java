/*
 * Keeps one auth token and its expiry in memory and mirrors them to the app's default
 * SharedPreferences. useTicket picks which pair of preference keys an instance uses, so a ticket
 * store and a refresh-token store can exist together without overwriting each other. The
 * constructor only sets the default token; loadToken must be called to read saved values.
 * saveToken and clearToken update memory and preferences together.
 */
package app.account.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.quarador.music.standard.application.SysApplication;

public final class TokenStore {

    public final boolean useTicket;

    /**
     * 0 means no known expiry; it is also what loadToken yields when nothing is saved.
     */
    public long expireTime = 0;
    public String token;

    public TokenStore(boolean useTicket) {
        this.useTicket = useTicket;
        this.token = getDefaultToken();
    }

    public final void saveToken(String token, long expireTime) {
        this.token = token;
        this.expireTime = expireTime;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit();
        if (useTicket) {
            editor.putString("Pref_Ticket", token);
            editor.putLong("Pref_Ticket_Expire", expireTime);
        } else {
            editor.putString("Pref_Refresh_Token", token);
            editor.putLong("Pref_Refresh_Token_Expire", expireTime);
        }
        // apply writes in the background, but the in-memory fields are already updated, so readers
        // of this instance see the new token at once.
        editor.apply();
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void loadToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
        if (useTicket) {
            // Missing keys fall back to the default token and expiry 0, the same state that
            // clearToken leaves.
            token = preferences.getString("Pref_Ticket", getDefaultToken());
            expireTime = preferences.getLong("Pref_Ticket_Expire", 0);
        } else {
            token = preferences.getString("Pref_Refresh_Token", getDefaultToken());
            expireTime = preferences.getLong("Pref_Refresh_Token_Expire", 0);
        }
    }

    public final void clearToken() {
        // Resets memory to the constructor's state before removing this instance's keys, so a
        // later loadToken gives the same values.
        token = getDefaultToken();
        expireTime = 0;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit();
        if (useTicket) {
            editor.remove("Pref_Ticket");
            editor.remove("Pref_Ticket_Expire");
        } else {
            editor.remove("Pref_Refresh_Token");
            editor.remove("Pref_Refresh_Token_Expire");
        }
        editor.apply();
    }

    public final String getDefaultToken() {
        return "YOUR_GUEST_TOKEN";
    }
}
