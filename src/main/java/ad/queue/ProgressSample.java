/*
 * Holds one progress sample: a sequence number, a timestamp and a count.
 */
package ad.queue;

public class ProgressSample {
	public int sequence;
	public long timestamp;
	public int count;

	public ProgressSample(int reason, int sequence, long ts, int count, int play_position_ms) {
		this.sequence = sequence;
		this.timestamp = ts;
		this.count = count;
	}
}
