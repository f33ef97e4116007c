package analytics.events;

/**
 * Category of a report, stored in ReportEvent.category and written under the "cat" key.
 */
public enum ReportCategory {
	 UNKNOWN,
	 APP,
	 AD,
	 ADREQ,
	 CUSTOM,
	 NETWORK;
}// End of ReportCategory
