/*
 * Carries an error code, a detail code and a description. parseErrorCode turns one of the five
 * code constants into a short text label.
 */
package com.torrobex.sdk;

public class CustomEventError {

	public static final int UNKNOWN = 101;
	public static final int NO_FILL = 102;
	public static final int PARAM_INVALID = 103;
	public static final int DROP = 104;
	public static final int LOAD_FAILURE = 105;

	public int errorCode = 0;
	public int detailCode = 0;
	public String description = "";

	/**
	 * Any code outside 101–105, including the default 0, gives "Unspecified".
	 */
	public static String parseErrorCode(int code) {

		switch(code) {

			case UNKNOWN:
				return "Unknown error";
			case NO_FILL:
				return "No fill";
			case PARAM_INVALID:
				return "Param invalid";
			case DROP:
				return "Drop";
			case LOAD_FAILURE:
				return "3rd party SDK load failed";
		}

		return "Unspecified";
	}

	/**
	 * The shorter constructors default detailCode to 0 and description to "".
	 */
	public CustomEventError(int errorCode) {

		this(errorCode, 0, "");
	}

	public CustomEventError(int errorCode, String description) {

		this(errorCode, 0, description);
	}

	public CustomEventError(int errorCode, int detailCode, String description) {

		this.errorCode = errorCode;
		this.detailCode = detailCode;
		this.description = description;
	}

	public int getErrorCode() {

		return errorCode;
	}

	public int getDetailCode() {

		return detailCode;
	}

	public String getDescription() {

		return this.description;
	}
}
