/*
 * Orders JSON objects by their "offset" value in ascending order, earliest first.
 */
package app.trigger.handlers;

import com.in2wow.sdk.triggerresponse.handlers.ThirdPartyTrackingHanlder;

import java.util.Comparator;

import org.json.JSONObject;

public class TrackingOffsetComparator implements Comparator {
   public TrackingOffsetComparator(ThirdPartyTrackingHanlder handler) {
   }

   @Override
   public int compare(Object first, Object second) {
      JSONObject firstObject = (JSONObject)first;
      JSONObject secondObject = (JSONObject)second;
      long firstOffset = firstObject.optLong("offset");
      long secondOffset = secondObject.optLong("offset");
      boolean isBefore = firstOffset < secondOffset;
      short result;
      if (isBefore) {
         result = -1;
      } else if (firstOffset == secondOffset) {
         result = 0;
      } else {
         result = 1;
      }

      return result;
   }
}
