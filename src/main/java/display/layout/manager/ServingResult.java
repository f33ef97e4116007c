package display.layout.manager;

import ad.queue.AdData;

/**
 * What the serving strategy picked for a request: the ad, or null with the serving result code
 * (6: no placement group, 2: no ready ad).
 */
public class ServingResult {
    public AdData ad = null;
    public int code = 2;
}
