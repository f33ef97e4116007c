/*
 * Lists the analytics event kinds. parse maps text to a constant case-insensitively and falls back
 * to UNKNOWN. toWireName lower-cases the constant name, so VIDEO_VIEW becomes "video_view".
 */
package analytics.events;

import java.util.Locale;

public enum EventType {

  UNKNOWN,
  REGISTER,
  UPGRADE,
  OPEN,
  CLOSE,
  BACKGROUND_FETCH,
  ERROR,
  TRAFFIC,
  BLOCK,
  FETCH,
  IMPRESSION,
  VIEWABLE_IMPRESSION,
  CLICK,
  VIDEO_VIEW,
  REMOVE,
  AD_ERROR,
  VIEW_ATTACHED,
  AD_MARKER_CLICK,
  CUSTOM_EVENT_IMPRESSION,
  LOADED,
  MUTE,
  UNMUTE,
  REPLAY,
  PAUSE,
  RESUME,
  STOPPED,
  CLICK_TRACKING,
  START,
  FIRST_QUARTILE,
  MIDPOINT,
  THIRD_QUARTILE,
  COMPLETE,
  SKIP,
  REWIND,

  PROGRESS,
  VAST_ERROR,

  AD_REQUEST,
  PRELOAD,
  APP_REQUEST,
  CREATIVE_IMPRESSION;

  /**
   * A null or unmatched string throws inside the try and yields UNKNOWN. "Click" gives CLICK;
   * "tap" gives UNKNOWN.
   */
  public static EventType parse(String text) {
    try {
      return EventType.valueOf(text.toUpperCase(Locale.ROOT));
    } catch (Exception e) {
    }
    return EventType.UNKNOWN;
  }

  /**
   * Converts event type to string name.
   * 
   * @param type Event type.
   * @return String name of an event type.
   */
  public static String toWireName(EventType type) {
    return type.toString().toLowerCase(Locale.ROOT);
  }
}
