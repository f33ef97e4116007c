/*
 * Handles the Graph profile response after Facebook sign-in. It records Facebook as the auth
 * source in the profile and in saved settings, stores the gender, updates the analytics user and
 * tracks LoginSuccess. It then hands the current access token to FbLoginProvider.handleSignIn.
 */
package app.account.login;

import api.callback.TicketHolder;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UserProfile;
import app.tracking.Analytics;


import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

public final class FbProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FbLoginProvider loginHandler;

    @Override
    public final void onCompleted(JSONObject jsonObject, GraphResponse response) {
        UserProfile userProfile = UserProfile.getInstance();
        userProfile.authSource = "Facebook";
        AppHelper.setAuthSource(SysApplication.getInstance(), "Facebook");
        // Gender is read from the raw response JSON rather than from jsonObject; optString gives
        // an empty string when the field is missing.
        String gender = response.getJSONObject().optString("gender");
        UserProfile userProfile2 = UserProfile.getInstance();
        userProfile2.setGender(gender);
        AppHelper.setGender(SysApplication.getInstance(), gender);
        SysApplication app = SysApplication.getInstance();
        app.getAmplitude().updateUser();
        SysApplication app2 = SysApplication.getInstance();
        Analytics amplitude = app2.getAmplitude();
        EventBuilder builder = new EventBuilder();
        builder.withSource("facebook");
        // This is the time in milliseconds since Analytics.loginStartTime; for example, a start at
        // 1000 and a current time of 4500 give 3500.
        builder.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
        amplitude.track("LoginSuccess", builder);
        TicketHolder holder = new TicketHolder();
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        holder.ticket = currentAccessToken.getToken();
        // With no profile JSON, the ticket is not used and handleSignIn gets null, so
        // refreshAuthToken receives null.
        if (jsonObject != null) {
            jsonObject.optString("name");
            AccessToken currentAccessToken2 = AccessToken.getCurrentAccessToken();
            String sb = "http://graph.facebook.com/" + currentAccessToken2.getUserId() + "/picture?height=100&width=100";
            this.loginHandler.handleSignIn(holder);
        } else {
            this.loginHandler.handleSignIn((TicketHolder) null);
        }
    }

    public FbProfileCallback(FbLoginProvider loginHandler) {
        this.loginHandler = loginHandler;
    }
}
