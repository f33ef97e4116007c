/*
 * Defines the fixed set of keys an event can carry, and turns each key into the short lowercase
 * string that stands for it. Callers pass a constant to getKeyName and get back its string. The
 * mapping is a plain switch, so the order in which the constants are declared has no effect on the
 * names. Only a constant left without a case falls through to the generic fallback.
 */
package analytics.events;

/**
 * The string for a key comes from getKeyName rather than name(). Every string it returns differs
 * from name(), since each is lowercase and many are shortened.
 */
public enum EventKey {
  /**
   * The trailing number on each constant is its ordinal. Adding a constant anywhere but after MAC
   * shifts every later ordinal and leaves those numbers wrong.
   */
  DEVICE_MODEL,	// 0
  MANUFACTURER,	// 1
  OS_VERSION,	// 2
  APP_VERSION,	// 3
  SDK_VERSION,	// 4
  CARRIER,	// 5
  IMEI,	// 6
  IMSI,	// 7
  NO_RETARGETING,	// 8
  DURATION,	// 9
  PERCENTAGE,	// 10
  ENGAGED,	// 11
  AD_ELAPSED_TIME,	// 12
  AD_DURATION,	// 13
  CAMPAIGN_ID,	// 14
  ITEM_ID,	// 15
  PLACEMENT,	// 16
  PLACE,	// 17
  CREATIVE_ID,	// 18
  TOKEN,	// 19
  IMPRESSION_SUBTOTAL,	// 20
  MATCHED_TAGS,	// 21
  AD_VERSION,	// 22
  FILL_TIME,	// 23
  SEQ_NO,	// 24
  AD_BREAK_TYPE,	// 25
  AD_BREAK_VALUE,// 26
  CUE_POINT_PROGRESS_TIME,  //27
  CUE_POINT_TYPE,    //28
  CUE_POINT_VALUE,   // 29
  PROVIDER_ID,//30
  UNIT_ID,//31
  REUSE,//32
  AD_ID,//33
  PKEY,//34
  PROPS,//35
  RESP_ID,//36
  REQUESTS,//37
  RESULTS,//38
  ELAPSED_TIME,//39
  SERIAL_NO,//40
  APP_SESSION,//41
  MESSAGES,//42
  BATTERY_STATUS,//43
  BATTERY_LEVEL,//44
  REMAINING_SPACE,//45
  AUDIENCE_TAGS,//46
  DEVICE_LEVEL,  //47
  TOTAL_FILE_SIZE,//48
  AD_LIST_REF,//49
  IMPRESSIONS,//50
  CREATIVE_NAME,//51
  ERROR_REASON,//52
  ERROR_MESSAGE,//53
  ERROR_STACK,//54
  COUNT,//55
  FILE_NAME,//56
  URL_PATH,//57
  DOWNLOADED_SIZE,//58
  DATA_USAGE,//59
  TRY_COUNT,//60
  ERROR_CODE,//61
  APP_REQ_TOKEN,//62
  AD_BREAKS,//63
  CONTENT_TOTAL_DURATION,//64
  CODE,//65
  ANDROID_ID,// 66
  SERIAL_ID,  //67
  MAC; //68
		
		
		/**
		 * This is a static method rather than an instance method, so callers write
		 * getKeyName(key). A null key makes the switch throw NullPointerException instead of
		 * reaching the fallback.
		 */
		public static String getKeyName(EventKey key)
		{
			// The cases are not in declaration order, but each of the 69 constants has a case and
			// each returns a different string. A new constant needs its own case here, or it gets
			// the fallback name.
			switch (key) {
            case AD_VERSION:
                return "ad_version";
            case CREATIVE_ID:
                return "creative_id";
            // Device details use two-letter codes, so DEVICE_MODEL gives "dm" and CARRIER gives
            // "cr". These codes cannot be worked out from the constant names.
            case DEVICE_MODEL:	// 0
                return "dm";
            case MANUFACTURER:	// 1
                return "mf";
            case OS_VERSION:	// 2
                return "ov";
            case APP_VERSION:	// 3
                return "av";
            case SDK_VERSION:	// 4
                return "sv";
            case CARRIER:	// 5
                return "cr";
            case IMEI:	// 6
                return "imei";
            case IMSI:	// 7
                return "imsi";
            case ANDROID_ID:
            	return "android_id";
            case SERIAL_ID:
            	return "serial_id";
            case MAC:
            	return "mac";
			case IMPRESSION_SUBTOTAL:
                    return "impression_subtotal";
            case DURATION:
                return "duration";
			case AD_DURATION:
                return "ad_duration";
            case AD_ELAPSED_TIME:
                return "ad_elapsed_time";
            case PERCENTAGE:
                return "percentage";
            case ENGAGED:
                return "engaged";
            case ITEM_ID:
                return "item_id";
            case PLACEMENT:
                return "placement";
            case  PLACE:
                return "place";
            case REQUESTS:
            	return "requests";
            case RESULTS:
            	return "results";
            case MESSAGES:
            	return "messages";
            case BATTERY_STATUS:
            	return "battery_status";
            case BATTERY_LEVEL:
            	return "battery_level";
            case REMAINING_SPACE:
            	return "remaining_space";
            case TOKEN:
            	return "token";
            case AUDIENCE_TAGS:
            	return "audience_tags";
            case DEVICE_LEVEL:
            	return "device_level";
            case TOTAL_FILE_SIZE:
            	return "total_file_size";
            case IMPRESSIONS:
            	return "impressions";
            case AD_LIST_REF:
            	return "ad_list_ref";
            case NO_RETARGETING:
            	return "no_retargeting";
            case UNIT_ID:
            	return "unit_id";
            case PROVIDER_ID:
            	return "provider_id";
            case AD_ID:
            	return "ad_id";
            case PKEY:
            	return "pkey";
            case PROPS:
            	return "props";
            case REUSE:
            	return "reuse";
            case FILL_TIME:
            	return "fill_time";
            case ELAPSED_TIME:
            	return "elapsed_time";
            case MATCHED_TAGS:
            	return "matched_tags";
            case COUNT:
            	return "count";
            case ERROR_MESSAGE:
            	return "error_message";
            case ERROR_REASON:
            	return "error_reason";
            case ERROR_STACK:
            	return "error_stack";
            // Some names drop part of the constant name: FILE_NAME gives "file" and URL_PATH gives
            // "url". Below, TRY_COUNT gives "try" and ERROR_CODE gives "error".
            case FILE_NAME:
            	return "file";
            case URL_PATH:
            	return "url";
            case DOWNLOADED_SIZE:
            	return "downloaded_size";
            case TRY_COUNT:
            	return "try";
            case ERROR_CODE:
            	return "error";
            case DATA_USAGE:
            	return "data_usage";
            case CREATIVE_NAME:
            	return "creative_name";
            case SERIAL_NO:
            	return "serial_no";
            case APP_SESSION:
            	return "app_session";
            case CAMPAIGN_ID:
            	return "campaign_id";
            case RESP_ID:
            	return "resp_id";
            case SEQ_NO:
            	return "seq_no";
            case AD_BREAK_TYPE:
            	return "ad_break_type";
            case AD_BREAK_VALUE:
            	return "ad_break_value";
            // This one is shortened to its initials, as CONTENT_TOTAL_DURATION is shortened to
            // "ctd" further down.
            case CUE_POINT_PROGRESS_TIME:
            	return "cppt";
            case CUE_POINT_TYPE:
            	return "cue_point_type";
            case CUE_POINT_VALUE:
            	return "cue_point_value";
            case APP_REQ_TOKEN:
            	return "app_req_token";
            case AD_BREAKS:
            	return "ad_breaks";
            case CONTENT_TOTAL_DURATION:
            	return "ctd";
            case CODE:
            	return "code";
			}
		
			// This return is needed because the compiler does not treat a switch statement as
			// returning on every path. With every constant covered, it is reached only for a
			// constant added without a case.
			return "unknown";
		}
}
