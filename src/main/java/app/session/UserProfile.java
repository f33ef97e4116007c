/*
 * Holds one lazily created shared profile of user and device settings as public fields;
 * getInstance builds it on the first call and returns it afterward. Most setters store their
 * argument as given, but setAge and setGender check the value and fall back to UNKNOWN when the
 * check fails.
 */
package app.session;

import app.account.login.BoostUtils;

/**
 * Single shared profile. Unset text fields read "UNKNOWN", except displayName, subPlatform and
 * userId, which start null.
 */
public class UserProfile {
    /**
     * The field is public and assignable, and the constructor is public too, so getInstance
     * returns this field's object but other instances can still be created.
     */
    public static UserProfile ourInstance = null;

    /**
     * Field initializers run before this body, so the text fields it sets already hold the same
     * values; appId, deviceUdid and networkType keep only their initializers, and every boolean
     * not named here starts false.
     */
    public UserProfile() {
        gender = "UNKNOWN";
        age = "UNKNOWN";
        memberCode = "UNKNOWN";
        memberId = "UNKNOWN";
        isSubscribed = false;
        authSource = "UNKNOWN";
        isAdmin = false;
    }

    public static UserProfile getInstance() {
        if (ourInstance == null) {
            ourInstance = new UserProfile();
        }
        return ourInstance;
    }

    public void resetFlag(boolean b) {

    }

    public String getAuthSource() {
        return authSource;
    }

    /**
     * Keeps age only if BoostUtils.isNumeric accepts it: for example, "27" is stored, while
     * "twenty" becomes UNKNOWN.
     */
    public void setAge(String age) {
        if (BoostUtils.isNumeric(age)) {
            this.age = age;
        } else {
            this.age = "UNKNOWN";
        }
    }

    public void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Matching ignores case but stores the argument as passed, so "Female" stays "Female"; any
     * other text, such as "n/a", becomes UNKNOWN, and a null argument throws NullPointerException.
     */
    public void setGender(String gender) {
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("other"))
            this.gender = gender;
        else this.gender = "UNKNOWN";
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSubPlatform(String subPlatform) {
        this.subPlatform = subPlatform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setVideoAutoPlay(boolean videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    public String appId = "UNKNOWN";
    public String gender = "UNKNOWN";
    public String age = "UNKNOWN";
    public String displayName;
    public String memberCode = "UNKNOWN";
    public String memberId = "UNKNOWN";
    public String deviceUdid = "UNKNOWN";
    public String authSource = "UNKNOWN";
    public String networkType = "UNKNOWN";
    public String subPlatform;
    public String userId;

    public boolean isMuted;
    public boolean notificationEnabled;
    public boolean isSubscribed;
    public boolean videoAutoPlay;
    public boolean isAdmin;
    public boolean isPremium;
    public boolean musicAutoPlay;
    /**
     * Defaults to 0 until setGooglePlayStatus is called.
     */
    public int googlePlayStatus;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPremium(boolean premium) {
        this.isPremium = premium;
    }

    public void setAdmin(boolean admin) {
        this.isAdmin = admin;
    }

    public void setMusicAutoPlay(boolean musicAutoPlay) {
        this.musicAutoPlay = musicAutoPlay;
    }

    public void setGooglePlayStatus(int googlePlayStatus) {
        this.googlePlayStatus = googlePlayStatus;
    }
}
