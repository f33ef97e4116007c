package ad.queue;

import d.k.d.loader.config.AdPlaybackStats;

public class AdMetrics {

	public AdPlaybackStats stats = null;
	public AdData source = null;
	public AdSlot slot = null;
	public boolean isCounted = false;
	public double ratio = 0;
	/** The ad starts later or is outside its time slot now: fetched ahead of its time. */
	public boolean isForecast = false;

	public AdMetrics(AdData source) {
		this.source = source;
	}

	public AdMetrics(AdPlaybackStats stats, double ratio) {
		this.stats = stats;
	}

	/**
	 * Each getter prefers source, then stats, then returns 0 when neither is set.
	 */
	public int getDepth() {
		if (source != null) {
			return source.getDepth();
		}
		return stats != null ? stats.depth : 0;
	}

	public float getWeight() {
		if (source != null) {
			return (float) source.getRatio();
		}
		return stats != null ? (int) stats.weight : 0;
	}

	public int getCount() {
		if (source != null) {
			return source.getCount();
		}
		return stats != null ? stats.count : 0;
	}

	/** The ad's id, or the unit's id for a mediation unit; -1 for neither. */
	public int getAdId() {
		if (source != null) {
			return source.getAdId();
		}
		return stats != null ? stats.unitId : -1;
	}

	public long getDuration() {
		if (source != null) {
			return source.getDuration();
		}
		// Only source carries a duration.
		return 0;
	}

	@Override
	public String toString() {
		int count = 0;
		if (source != null) {
			// Shows maxImpressions unless it is -1, then falls back to the impression count.
			count = source.getMaxImpressions() != -1 ? source.getMaxImpressions() : source.getCount();
		} else if (stats != null) {
			count = stats.count;
		}
		return "["+(slot!=null?slot.name:"")+"][" + count + "]";
	}

}
