package app.advertising;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import display.layout.PrefetchConfig;
import app.asset.Asset;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether a background fetch may run now: the SDK must be ready, a network must be up,
 * and every background constraint of the prefetch config must hold (DISABLED never holds,
 * WIFI_ONLY needs Wi-Fi, CHARGING needs a charger, HIGH_BATTERY_LEVEL needs the battery at or
 * above highBatteryLevelThreshold percent).
 */
public class ConstraintChecker {

    /** Value of the SDK core's status once it is ready. */
    public static final int STATUS_READY = 2;

    public boolean isSatisfied(int status, int networkType, Context context, PrefetchConfig config) {
        if (status != STATUS_READY || networkType == DeviceInfo.NETWORK_NONE || config == null) {
            return false;
        }
        VolumeUtil.BatteryStatus battery = null;
        for (PrefetchConfig.BackgroundConstraint constraint : config.backgroundConstraints) {
            switch (constraint) {
                case DISABLED:
                    return false;
                case WIFI_ONLY:
                    if (networkType != DeviceInfo.NETWORK_WIFI) {
                        return false;
                    }
                    break;
                case CHARGING:
                    battery = battery != null ? battery : batteryStatus(context);
                    if (battery.state != VolumeUtil.ChargeState.CHARGING) {
                        return false;
                    }
                    break;
                case HIGH_BATTERY_LEVEL:
                    battery = battery != null ? battery : batteryStatus(context);
                    if (battery.level < config.highBatteryLevelThreshold) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /** Charge state and level (percent) from the sticky battery broadcast; UNKNOWN and 0 without one. */
    public static VolumeUtil.BatteryStatus batteryStatus(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return new VolumeUtil.BatteryStatus(VolumeUtil.ChargeState.UNKNOWN, 0);
        }
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int percent = scale > 0 ? Math.min(level * 100 / scale, 100) : 0;
        return new VolumeUtil.BatteryStatus(plugged != 0 ? VolumeUtil.ChargeState.CHARGING
                : VolumeUtil.ChargeState.UNPLUGGED, percent);
    }

    /**
     * Asset types a foreground fetch may load on this network: the foreground_fetch_policies entry
     * named after the network (WIFI or CELLULAR, any case). Null (no limit) without such a policy;
     * none without a network.
     */
    public List<Asset.AssetType> getAllowTypes(PrefetchConfig config, int networkType) {
        if (networkType == DeviceInfo.NETWORK_NONE) {
            return new ArrayList<>();
        }
        if (config == null || config.foregroundFetchPolicies == null) {
            return null;
        }
        String name = (networkType == DeviceInfo.NETWORK_WIFI ? PrefetchConfig.NetworkType.WIFI
                : PrefetchConfig.NetworkType.CELLULAR).name();
        for (PrefetchConfig.ForegroundFetchPolicy policy : config.foregroundFetchPolicies.values()) {
            if (name.equalsIgnoreCase(policy.name)) {
                return policy.ruleTypes;
            }
        }
        return null;
    }

    /**
     * Whether a (background) prefetch must wait: always without a network; never in a session
     * (status 1); otherwise when the background constraints are not met.
     */
    public boolean shouldBlock(int status, int networkType, Context context, PrefetchConfig config) {
        if (networkType == DeviceInfo.NETWORK_NONE) {
            return true;
        }
        if (status == 1) {
            return false;
        }
        return !isSatisfied(status, networkType, context, config);
    }

    /** A profile (its assets) with an asset of a type the allowed types (non-null) lack is filtered out. */
    public boolean isFiltered(List<Asset.AssetType> allowTypes, java.util.Map<String, Asset> assets) {
        if (allowTypes == null || assets == null) {
            return false;
        }
        List<Asset.AssetType> types = new ArrayList<>();
        for (Asset asset : assets.values()) {
            types.add(asset.getType());
        }
        return isBlocked(types, allowTypes);
    }

    /** Blocked when allowTypes (non-null) lacks one of types. */
    public static boolean isBlocked(List<Asset.AssetType> types, List<Asset.AssetType> allowTypes) {
        if (allowTypes == null || types == null) {
            return false;
        }
        for (Asset.AssetType type : types) {
            if (!allowTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
