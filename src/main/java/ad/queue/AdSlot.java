/*
 * Describes a named ad slot: campaign, category, tags, expiry, priority, impression limit and a
 * depth counter that callers consume one step at a time.
 */
package ad.queue;

import java.util.List;

public class AdSlot {

	public String name = null;
	public String campaign = null;
	public String category = null;
	public long expiresAt = Long.MAX_VALUE;
	public int depth = 0;
	public int priority = 0;
	public int maxImpressions = 0;
	public List<String> tags = null;
	/** 1 when the slot fetches in debug mode (only its first profile, unfiltered). */
	public int fetchMode = 0;

	public void decrementDepth() {
		// Depth never goes below zero: at depth 1 one call gives 0, and further calls leave it at
		// 0.
		if (depth > 0) {
			depth--;
		}
	}

	public boolean hasDepth() {
		return depth > 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		{
			sb.append("    [").append(name)
					.append("] depth[").append(depth).append("] priority[").append(priority)
					.append("] isActive[").append(expiresAt != Long.MAX_VALUE).append("]");
		}
		return sb.toString();
	}

}
