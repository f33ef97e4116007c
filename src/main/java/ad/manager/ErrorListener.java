/*
 * Error callback for a VideoPlayer; the details object describes the error in JSON form.
 */
package ad.manager;

import org.json.JSONObject;

public interface ErrorListener {
  boolean onError(VideoPlayer videoPlayer, JSONObject details);
}
