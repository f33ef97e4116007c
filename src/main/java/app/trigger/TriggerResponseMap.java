/*
 * Parses one clip's event-to-response object into a map keyed by EventType; TriggerMap.parse calls
 * it for each clip id.
 */
package app.trigger;

import com.in2wow.sdk.model.actions.TriggerResponse;

import analytics.events.EventType;
import app.advertising.DebugLog;
import app.advertising.StringUtils;
import display.layout.ServerUrls;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class TriggerResponseMap extends HashMap<EventType, TriggerResponse> {

  /**
   * Event names that parse to UNKNOWN are skipped, and responses that TriggerResponse.parse rejects are
   * dropped. A non-object value throws, and the whole map becomes null.
   */
  static public TriggerResponseMap parse(JSONObject json) {
    try {
      TriggerResponseMap triggerResponseMap = new TriggerResponseMap();
      for (Iterator<String> it = json.keys(); it.hasNext(); ) {
        String event = it.next();
        EventType eventType = EventType.parse(event);
        // Checking for UNKNOWN before getJSONObject means an unrecognised event name is skipped
        // even when its value is not an object, so it cannot make the whole map null. If two names
        // parse to the same EventType, the one iterated last wins.
        if (eventType != EventType.UNKNOWN) {
          JSONObject responseJson = json.getJSONObject(event);
          boolean developMode = ServerUrls.developMode;
          TriggerResponse triggerResponse = TriggerResponse.parse(responseJson);
          if (triggerResponse != null) {
            triggerResponseMap.put(eventType, triggerResponse);
          }
        }
      }
      return triggerResponseMap;
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

}
