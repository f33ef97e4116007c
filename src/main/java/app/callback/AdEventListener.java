/*
 * Start and timeout hooks for an ad request, plus getters for its timeout and id.
 */
package app.callback;

public interface AdEventListener {

    public void onAdStart();

    public boolean onAdTimeout(long retryInterval);

    public long getAdTimeout();

    public String getAdId();

}
