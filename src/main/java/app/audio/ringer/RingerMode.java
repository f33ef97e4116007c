/*
 * Reports whether the device ringer is silenced by asking the system AudioManager for its ringer
 * mode, and logs each answer; callers reach it through the one static instance.
 */
package app.audio.ringer;

import android.content.Context;
import android.media.AudioManager;

import app.log.Logger;

public class RingerMode {

	public static RingerMode instance = new RingerMode();

	public static RingerMode getInstance() {
		return instance;
	}

	public boolean isSilentOrVibrate(Context context) {
		final AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate both give true; normal and any other mode fall through to false.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			Logger.FOREST.info("isSilentOrVibrate boolean = " + true);
			return true;
		default:
			Logger.FOREST.info("isSilentOrVibrate boolean = " + false);
			return false;
		}
	}

}
