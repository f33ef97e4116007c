package ad.queue;

import com.adkit.ad.event.PlayerEvent;

/**
 * Ordinal lookup tables for switches over {@link PlayerEvent} and {@link CampaignType}.
 */
public class SwitchMapHolder {

	/**
	 * Tables are sized by values().length so every ordinal is a valid index. Unset slots stay 0
	 * and match no case.
	 */
	public static final int[] PLAYER_EVENT_MAP = new int[PlayerEvent.values().length];
	public static final int[] CAMPAIGN_TYPE_MAP;

	static {
		// Each constant gets a fixed case number independent of its ordinal, so reordering enum
		// constants keeps switches correct.
		try {
			PLAYER_EVENT_MAP[PlayerEvent.MUTE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.UNMUTE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.CLICK.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.CLICK_TRACKING.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.PROGRESS.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.AD_MARKER_CLICK.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.REWIND.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			PLAYER_EVENT_MAP[PlayerEvent.REPLAY.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		// Must be assigned inside the static block because the field is final.
		CAMPAIGN_TYPE_MAP = new int[CampaignType.values().length];
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CPD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CPH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.SPONSOR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CLASS1_CPM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CPC.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CUSTOM.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.CLASS2_CPM.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			CAMPAIGN_TYPE_MAP[CampaignType.HOUSE_AD.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
	}

}
