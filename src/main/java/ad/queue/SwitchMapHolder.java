/*
 * Lookup tables that turn EventType and PricingModel constants into small consecutive case
 * numbers, 1 to 8 in each table. Each table is indexed by the constant's ordinal, and any constant
 * not assigned here keeps the array default of 0.
 */
package ad.queue;

import analytics.events.EventType;

/**
 * Ordinal lookup tables for switches over {@link EventType} and {@link PricingModel}.
 */
public class SwitchMapHolder {

	/**
	 * Sized from EventType.values(), so every ordinal has a slot; MUTE through REPLAY map to 1
	 * through 8.
	 */
	public static final int[] PLAYER_EVENT_MAP = new int[EventType.values().length];
	/**
	 * Filled in the static block below, after the event table; CPD through HOUSE_AD map to 1
	 * through 8.
	 */
	public static final int[] CAMPAIGN_TYPE_MAP;

	static {
		// Each assignment has its own NoSuchFieldError catch, so a constant that does not exist at
		// runtime leaves only its own slot at 0 and the rest of the table is still filled.
		try {
			PLAYER_EVENT_MAP[EventType.MUTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.UNMUTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.CLICK.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.CLICK_TRACKING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.PROGRESS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.AD_MARKER_CLICK.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.REWIND.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[EventType.REPLAY.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		// Sized from PricingModel.values(), so every ordinal has a slot and unlisted models read
		// as 0.
		CAMPAIGN_TYPE_MAP = new int[PricingModel.values().length];
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CPD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CPH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.SPONSOR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CLASS1_CPM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CPC.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CUSTOM.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.CLASS2_CPM.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[PricingModel.HOUSE_AD.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}

}
