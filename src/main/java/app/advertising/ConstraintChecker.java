package app.advertising;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import display.layout.PrefetchConfig;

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
}
