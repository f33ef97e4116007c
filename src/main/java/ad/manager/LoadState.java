/*
 * Plain holder for a status code and a timestamp, both starting at zero; the constructor ignores
 * its tag.
 */
package ad.manager;

public class LoadState {

    public int status = 0;
    public long timestamp = 0;

    public LoadState(String tag) {
    }

}
