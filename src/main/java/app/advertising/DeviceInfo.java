package app.advertising;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import display.layout.BuildEnv;

import java.util.Locale;
import java.util.UUID;

/**
 * What the SDK reports about the device, the host app and itself, and whether the host app is set
 * up for the SDK (permissions, storage).
 */
public class DeviceInfo {

    /** Manifest meta-data holding the app's crystal id (the SDK id); else the string resource "crystal_id". */
    public static final String META_CRYSTAL_ID = "com.torrobex.sdk.CRYSTAL_ID";
    public static final String VPAID_SCRIPT_VERSION = "1";

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /** The crystal id (CRYSTAL_ID macro) from the manifest meta-data or the "crystal_id" string; "" when neither exists. */
    public static String getSdkId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(META_CRYSTAL_ID) != null) {
                return String.valueOf(meta.get(META_CRYSTAL_ID));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        int id = context.getResources().getIdentifier("crystal_id", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /**
     * The host app may run the SDK: it holds the INTERNET and ACCESS_NETWORK_STATE permissions and
     * the SDK's storage can be written.
     */
    public boolean isIntegrationValid(Context context) {
        PackageManager pm = context.getPackageManager();
        String name = context.getPackageName();
        boolean permissions = pm.checkPermission("android.permission.INTERNET", name) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", name) == PackageManager.PERMISSION_GRANTED;
        boolean storage = AdManager.getInstance(context).storageAvailable;
        problem = !permissions ? "SDK needs the INTERNET and ACCESS_NETWORK_STATE permissions"
                : !storage ? "SDK storage cannot be written" : "";
        if (!permissions) {
            DebugLog.warn(problem);
        }
        return permissions && storage;
    }

    /** What the last integration check found wrong; empty when nothing. */
    public String problem = "";

    public String describe() {
        return problem;
    }

    /** A new random key for this app installation's reports. */
    public static String generateAppKey(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSdkVersion() {
        StringBuilder version = new StringBuilder();
        for (int part : BuildEnv.versionParts) {
            if (version.length() > 0) {
                version.append('.');
            }
            version.append(part);
        }
        return version.toString();
    }

    public static String getVpaidScriptVersion() {
        return VPAID_SCRIPT_VERSION;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND != null ? Build.BRAND : "";
    }

    /** Language and country, e.g. "en_US". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /** The network operator's MCC+MNC, "" without one. */
    public static String getMobileCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm != null ? tm.getNetworkOperator() : null;
        return code != null ? code : "";
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE for the active connection. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** "none", "wifi" or "mobile" for a network type of getNetworkType. */
    public static String getNetworkName(int networkType) {
        switch (networkType) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }
}
