/*
 * Sits between MembershipService.getUserProfile and the caller's callback. On a user response it
 * pushes the profile into app-wide state and saves it through AppHelper, then hands the caller the
 * MembershipUser itself.
 */
package api.callback;

import app.session.AppHelper;

import io.swagger.client.member.model.MembershipGetUserResponse;
import io.swagger.client.member.model.MembershipUser;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class UserProfileCallback implements ApiCallback {
    public final ApiCallback delegate;

    public UserProfileCallback(ApiManager apiManager, ApiCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(Object result) {
        if (delegate != null) {
            delegate.onError(result);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Results that are not a MembershipGetUserResponse reach neither the app state nor the
        // delegate.
        if (result instanceof MembershipGetUserResponse) {
            MembershipUser userProfile = ((MembershipGetUserResponse) result).getData();
            Logger.FOREST.debug("getUserProfile.onSuccess: " + userProfile, new Object[0]);
            SysApplication.instance.setUserId(userProfile.getUserId());
            // The super-fan flag is passed as 1 for true and 0 for false, together with the artist
            // value.
            SysApplication.instance.updateUserProfile(userProfile.getSuperFan() ? 1 : 0, userProfile.getArtist());
            SysApplication.instance.updateMembership(userProfile);
            AppHelper.saveUserProfile(SysApplication.appContext, userProfile.getDisplayName(), userProfile.getPortraitUrl());
            if (delegate != null) {
                delegate.onSuccess(userProfile);
            }
        }
    }
}
