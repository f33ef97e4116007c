/*
 * Graph API JSON callback that runs only when the response has no error. It saves the "gender"
 * field through AppHelper, then copies the saved value back into the application's user profile.
 */
package app.dalbevia.sys;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.session.AppHelper;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

public class BoostEventListener implements GraphRequest.GraphJSONObjectCallback {

    public final SysApplication application;

    public BoostEventListener(SysApplication application) {
        this.application = application;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (response.getError() == null) {
            String gender = object.optString("gender");
            AppHelper.setGender(application.getApplicationContext(), gender);
            // The profile receives the value AppHelper returns after saving, not the raw response
            // string, so both places hold the same value.
            SysApplication.userProfileOf(application).setGender(AppHelper.getGender(application.getApplicationContext()));
        }
    }
}
