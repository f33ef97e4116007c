package app.session;

import app.account.login.BoostUtils;

/**
 * Single shared profile. Unset text fields read "UNKNOWN", except country, appVersion and
 * deviceId, which start null.
 */
public class UserProfile {
    public static UserProfile ourInstance = null;

    public UserProfile() {
        gender = "UNKNOWN";
        region = "UNKNOWN";
        network = "UNKNOWN";
        carrier = "UNKNOWN";
        isSubscribed = false;
        lang = "UNKNOWN";
        isLoggedIn = false;
    }

    public static UserProfile getInstance() {
        if (ourInstance == null) {
            ourInstance = new UserProfile();
        }
        return ourInstance;
    }

    public void resetFlag(boolean b) {

    }

    public String getLang() {
        return lang;
    }

    /**
     * Only numeric strings are kept. Anything else is stored as "UNKNOWN".
     */
    public void setRegion(String region) {
        if (BoostUtils.isNumeric(region)) {
            this.region = region;
        } else {
            this.region = "UNKNOWN";
        }
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCountry(String roles) {
        this.country = roles;
    }

    /**
     * Accepts female, male or other in any letter case and keeps the caller's casing. Any other
     * value becomes "UNKNOWN". A null argument throws.
     */
    public void setGender(String gender) {
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("other"))
            this.gender = gender;
        else this.gender = "UNKNOWN";
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setOsVersion(String os) {
        this.osVersion = os;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public String platform = "UNKNOWN";
    public String gender = "UNKNOWN";
    public String region = "UNKNOWN";
    public String country;
    public String network = "UNKNOWN";
    public String carrier = "UNKNOWN";
    public String model = "UNKNOWN";
    public String lang = "UNKNOWN";
    public String osVersion = "UNKNOWN";
    public String appVersion;
    public String deviceId;

    public boolean isGuest;
    public boolean notificationEnabled;
    public boolean isSubscribed;
    public boolean isVerified;
    public boolean isLoggedIn;
    public boolean isPremium;
    public boolean isBanned;
    public int ageGroup;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPremium(boolean premium) {
        this.isPremium = premium;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.isLoggedIn = loggedIn;
    }

    public void setBanned(boolean banned) {
        this.isBanned = banned;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }
}
