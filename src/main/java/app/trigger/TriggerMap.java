/*
 * Maps clip ids to per-event tracking responses parsed from JSON. parse builds each clip's
 * TriggerResponseMap, then makes sure a "*" entry exists with default CommonHandlers for the
 * impression and playback events. Responses supplied in the JSON are kept over these defaults.
 */
package app.trigger;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.in2wow.sdk.triggerresponse.handlers.CommonHandler;

import analytics.events.EventType;
import app.advertising.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class TriggerMap extends HashMap<String, TriggerResponseMap> {

  public static final EventType[] impressionEvents = new EventType[]{
      EventType.IMPRESSION,
      EventType.VIEWABLE_IMPRESSION,
      EventType.VIEW_ATTACHED
  };

  public static final EventType[] playbackEvents = new EventType[]{
      EventType.MUTE,
      EventType.UNMUTE,
      EventType.PAUSE,
      EventType.RESUME,
      EventType.REPLAY,
      EventType.PROGRESS,
      EventType.AD_MARKER_CLICK,
  };

  static public TriggerMap parse(JSONObject json) {
    try {
      TriggerMap triggerMap = new TriggerMap();
      for (Iterator<String> it = json.keys(); it.hasNext(); ) {
        String clipId = it.next();
        triggerMap.put(clipId, TriggerResponseMap.parse(json.getJSONObject(clipId)));
      }

      // assure the "*" entry and its impression events exist
      if (triggerMap.get("*") == null) {
        triggerMap.put("*", new TriggerResponseMap());
      }

      TriggerResponseMap responseMap = triggerMap.get("*");
      for (EventType event : impressionEvents) {
        if (!responseMap.containsKey(event)) {
          // The event's wire name serves as both handler arguments; impression defaults pass false
          // as the last argument and playback defaults pass true.
          String url = EventType.toWireName(event);
          responseMap.put(event, new CommonHandler(url, url, false));
        }
      }

      // default playback events
      for (EventType event : playbackEvents) {
        if (!responseMap.containsKey(event)) {
          String url = EventType.toWireName(event);
          responseMap.put(event, new CommonHandler(url, url, true));
        }
      }

      return triggerMap;
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  /**
   * Looks only at the given clip id and does not fall back to "*", so callers that want the
   * defaults must ask for "*" themselves. Returns null for an unknown clip or event.
   */
  public TriggerResponse getResponse(String clipId, EventType event) {
    TriggerResponseMap responseMap = get(clipId);
    if (responseMap != null) {
      TriggerResponse triggerResponse = responseMap.get(event);
      return triggerResponse;
    }

    return null;
  }
}
