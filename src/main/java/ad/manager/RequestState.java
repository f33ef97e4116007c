/*
 * Holds a retry count, a flags value and the owning EventBus for one request. The STATE constants
 * are static but not final.
 */
package ad.manager;

public class RequestState {
  public static int STATE_NONE = 0;
  public static int STATE_LOADING = 1;
  public static int STATE_DONE = 2;

  public int retryCount = STATE_NONE;
  public int flags = 0;

  public EventBus owner = null;

  public RequestState(EventBus owner) {
    this.owner = owner;
  }
}
