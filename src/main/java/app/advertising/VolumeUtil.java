/*
 * Reports media-stream volume as a fraction of its maximum, and defines a battery status holder.
 */
package app.advertising;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtil 
{
    public static float maxVolume= -1.0f;

    /**
     * A null context yields 1.0. The maximum is queried once and cached in the static field; for
     * example, volume 6 with a maximum of 15 returns 0.4.
     */
    public static float getVolumeRatio(Context context)
    {
        if (context== null) 
        {
            return 1.0f;
        }

        AudioManager audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float volume= (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume < 0)
        {
            maxVolume= (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume < 0)
            {
                maxVolume= 1.0f;
            }
        }
        return (volume / maxVolume);
    }

    public static enum ChargeState { UNKNOWN, CHARGING, UNPLUGGED };

    /**
     * Pairs a charge state with a level and only stores the two values.
     */
    public static class BatteryStatus 
    { 
        public ChargeState state;
        public int level;
        
        public BatteryStatus(ChargeState state, int level) 
        {
            this.state= state;
            this.level= level;
        }
    }

}
