/*
 * Holds an enabled flag, true by default. Creates Geocoder instances that always use the English
 * locale.
 */
package app.account.login;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class LocationHelper {
    public static LocationHelper instance;
    public boolean enabled = true;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Geocoder createGeocoder(Context context) {
        return new Geocoder(context, Locale.ENGLISH);
    }
}
