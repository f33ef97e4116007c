/*
 * Event name and URL; offset starts at -1, not a percentage.
 */
package ad.vast;

public class Tracker {
	public String event;
	public String url;
	public boolean isPercentage;
	public long offset;

	public Tracker(String event, String url) {
		this.event = event;
		this.url = url;
		this.isPercentage = false;
		this.offset = -1;
	}
}
