/*
 * Describes an ad break as mutable public fields: its type, default and latest non-skippable
 * times, duration, maximum ad count and cue point. getValue picks the single figure that governs
 * the current type.
 */
package com.torrobex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CEAdBreak {

	/**
	 * Source-only marker with no value list, so nothing checks that a type is one of the four
	 * constants below.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CEAdBreakType {}
	public static final int SINGLE_AD = 1;
	public static final int FIXED_TIME = 2;
	public static final int MULTI_AD = 3;
	public static final int UNLIMITED = 4;

	/**
	 * -1 marks a non-skippable time that has not been set.
	 */
	public static final long UNDEFINED = -1;

	public @CEAdBreakType int type = SINGLE_AD;
	public int maxAd = 0;
	public long defaultNonSkippableTime = UNDEFINED;
	public long latestNonSkippableTime = UNDEFINED;
	public long duration = 0;
	public CECuePoint cuePoint;

	@CEAdBreakType
	public int getType() {

		return this.type;
	}

	public long getDefaultNonSkippableTime() {

		return this.defaultNonSkippableTime;
	}

	public long getLatestNonSkippableTime() {

		return this.latestNonSkippableTime;
	}

	public long getDuration() {

		return this.duration;
	}

	public int getMaxAd() {

		return this.maxAd;
	}

	public CECuePoint getCuePoint() {

		return this.cuePoint;
	}

	/**
	 * Maps the type to its governing value. SINGLE_AD gives defaultNonSkippableTime, FIXED_TIME
	 * gives duration and MULTI_AD gives maxAd widened to long. UNLIMITED, or any other number,
	 * gives UNDEFINED (-1). For example, MULTI_AD with maxAd 3 returns 3, while type 9 returns -1.
	 */
	public long getValue() {

		long value = UNDEFINED;

		switch (this.type) {
			case SINGLE_AD: {

				value = this.defaultNonSkippableTime;
				break;
			}
			case FIXED_TIME: {

				value = this.duration;
				break;
			}
			case MULTI_AD: {

				value = this.maxAd;
				break;
			}
			case UNLIMITED:
			default:
				break;
		}
		return value;
	}

	public void setType(@CEAdBreakType int type) {

		this.type = type;
	}

	public void setDefaultNonSkippableTime(final long time) {

		this.defaultNonSkippableTime = time;
	}

	public void setLatestNonSkippableTime(final long time) {

		this.latestNonSkippableTime = time;
	}

	public void setDuration(final long duration) {

		this.duration = duration;
	}

	public void setMaxAd(final int max) {

		this.maxAd = max;
	}

	public void setCuePoint(CECuePoint cp) {

		this.cuePoint = cp;
	}
}
