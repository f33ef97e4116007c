/*
 * Lists the top-level keys of a serialized report.
 */
package analytics.events;

import java.util.Locale;

public enum ReportParam {TYPE, CAT, VERSION, TIME, DEVICE_ID, 
	NT, PROPS, GEO_ID, CRYSTAL_ID, 
	APP_VERSION, SDK_VERSION, IDFA, 
	GDPR, UG, OT, DEBUG, DEBUG_DATA, DEV_ENV;
	
	public static String keyName(ReportParam param) {
		// Locale.ROOT keeps the lowercasing the same on every device locale, so DEVICE_ID becomes
		// "device_id".
		return param.toString().toLowerCase(Locale.ROOT);
	}
	
}// End of ReportParam
