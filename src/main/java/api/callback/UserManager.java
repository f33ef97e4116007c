/*
 * Keeps the signed-in user's state and runs account requests. The constructor loads the token and
 * the last login type through LoginManager2, and reads the old account and the converted package
 * name from the default preferences. Profile edits build a MembershipUpdatedUser and send it
 * through the member client with a ProfileUpdateCallback. Avatar upload asks ApiManager for an
 * upload URL through an AvatarUrlCallback. requireLogin queues callbacks and starts a silent
 * login, and notifySuccess or notifyError later drain that queue.
 */
package api.callback;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.account.login.LoginManager2;

import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class UserManager extends BaseManager {
    /**
     * Pending login callbacks. Each loop over the list locks the list itself, which
     * Collections.synchronizedList needs for safe iteration.
     */
    public final List<ApiCallback> callbacks = Collections.synchronizedList(new ArrayList<>());

    /**
     * Both stored values default to an empty string, not null, when the preference is missing.
     */
    public String oldAccount;
    public String convertedPackageName;

    public UserManager() {
        LoginManager2.INSTANCE.loadTokenFromPref();
        LoginManager2.INSTANCE.loadLastLoginType();

        oldAccount = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext)
                .getString("Pref_Old_Account", "");
        Logger.FOREST.debug("loadOldAccountFromPref - oldAccount: " + oldAccount, new Object[0]);

        convertedPackageName = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext)
                .getString("Pref_Converted_Package_Name", "");
        Logger.FOREST.debug("loadConvertPackageNameFromPref - convertedPackageName: " + convertedPackageName,
                new Object[0]);
    }

    /**
     * Calls onError with the same error on each pending callback in insertion order, then empties
     * the list so a later result does not call them again.
     */
    public void notifyError(Object error) {
        if (callbacks != null) {
            synchronized (callbacks) {
                for (ApiCallback callback : callbacks) {
                    callback.onError(error);
                }
                callbacks.clear();
            }
        }
    }

    /**
     * Callbacks receive a null body; success carries no data here.
     */
    public void notifySuccess() {
        if (callbacks != null) {
            synchronized (callbacks) {
                for (ApiCallback callback : callbacks) {
                    callback.onSuccess(null);
                }
                callbacks.clear();
            }
        }
    }

    @Override
    public void reinit() {
        // do nothing
    }

    public String getConvertPackageName() {
        Logger.FOREST.verbose("getConvertPackageName - convertPackageName: " + convertedPackageName, new Object[0]);
        return convertedPackageName;
    }

    /**
     * The server session token serves as the account id.
     */
    public String getAccountId() {
        return LoginManager2.INSTANCE.getServerSession().token;
    }

    /**
     * A null or empty avatar is logged and ignored, so no request is sent.
     */
    public void updateUserAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            Logger.FOREST.debug("updateUserAvatar avatar == Empty", new Object[0]);
            return;
        }
        Logger.FOREST.debug("updateUserAvatar - avatar: " + avatar, new Object[0]);

        // Only the portrait URL is set; the display name stays null, and ProfileUpdateCallback
        // skips null fields when it caches them.
        MembershipUpdatedUser updatedUser = new MembershipUpdatedUser();
        updatedUser.setPortraitUrl(avatar);
        updateUserProfile(updatedUser);
    }

    public void updateUserNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            Logger.FOREST.debug("updateUserNickName nickName == Empty", new Object[0]);
            return;
        }
        Logger.FOREST.debug("updateUserNickName - nickName: " + nickName, new Object[0]);

        MembershipUpdatedUser updatedUser = new MembershipUpdatedUser();
        updatedUser.setDisplayName(nickName);
        updateUserProfile(updatedUser);
    }

    public final void updateUserProfile(MembershipUpdatedUser user) {
        Logger.FOREST.debug("updateUserProfile - nickName: " + user.getDisplayName()
                + ", myIcon: " + user.getPortraitUrl(), new Object[0]);
        ApiManager.getInstance().getMemberClient().updateUser(user, new ProfileUpdateCallback(this, user));
    }

    public void uploadAvatar(ApiCallback callback) {
        ApiManager.getInstance().uploadResource(ResourceUploadingRequest.ResourceAssociationTypeEnum.USER,
                ResourceUploadingRequest.ResourceTypeEnum.PHOTO,
                new AvatarUrlCallback(this, callback));
    }

    /**
     * When offline, the callback gets onError(null) at once, is not queued, and no login starts.
     * When online, the callback is queued before silentLogin so it is in the list when a result
     * arrives. A null callback still triggers the login.
     */
    public void requireLogin(ApiCallback callback) {
        if (!SysApplication.instance.isNetworkConnected()) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        if (callback != null && callbacks != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        LoginManager2.INSTANCE.silentLogin();
    }

    /**
     * Wraps the two ResultCallbacks in a TicketCallback and runs it through requireLogin.
     */
    @Override
    public void subscribe(ResultCallback onSuccess, ResultCallback onError) {
        requireLogin(new TicketCallback(this, onSuccess, onError));
    }
}
