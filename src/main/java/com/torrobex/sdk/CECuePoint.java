/*
 * Describes where an ad plays within content: a type constant from PREROLL through POSTROLL and,
 * for mid-roll types, a list of numeric parameters. toString formats both. The setters accept any
 * int and any list without checks.
 */
package com.torrobex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class CECuePoint {

	/**
	 * The string tags are declared here but not read by any method in this class.
	 */
	public static final String CUE_POINT_TAG_KEY = "CE_CUE_POINT";
	public static final String CUE_POINT_TAG_PREROLL = "PREROLL";
	public static final String CUE_POINT_TAG_MIDROLL = "MIDROLL";
	public static final String CUE_POINT_TAG_POSTROLL = "POSTROLL";

	@Retention(RetentionPolicy.SOURCE)
	public @interface CECuePointType {}

	public static final int UNKNOWN = 0;
	public static final int PREROLL = 1;
	public static final int MIDROLL_EVERYTIME_SECONDS = 2;
	public static final int MIDROLL_FIXEDTIME_SECONDS = 3;
	public static final int MIDROLL_FIXEDTIME_PERCENT = 4;
	public static final int POSTROLL = 5;

	public @CECuePointType int type = UNKNOWN;
	/**
	 * Stays null until setMidParams is called, and the list is stored as given.
	 */
	public List<Long> midParams = null;

	public int getType() {

		return this.type;
	}

	public List<Long> getMidParams() {

		return this.midParams;
	}

	public void setType(final int type) {

		this.type = type;
	}

	public void setMidParams(final List<Long> params) {

		this.midParams = params;
	}

	/**
	 * For example, type 2 with params [30, 60] gives "type[2], param[[30, 60]]", and null params
	 * give "type[2], param[]".
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("type[").append(this.type).append("], ")
		.append("param[").append((midParams != null) ? Arrays.toString(midParams.toArray()) : "").append("]");

		return sb.toString();
	}
}
