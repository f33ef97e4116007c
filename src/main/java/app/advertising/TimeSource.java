/*
 * Supplies wall-clock time, wall-clock time shifted by a fixed offset, and elapsed time since
 * boot.
 */
package app.advertising;

import android.os.SystemClock;

public class TimeSource
{
    public long offsetMillis= 0;

    public TimeSource(long offsetMillis)
    {
        this.offsetMillis= offsetMillis;
    }

    public long getAdjustedTime()
    {
        // An offset of 5000 reports times five seconds ahead of the system clock.
        long currentTimeMillis= System.currentTimeMillis();
        return currentTimeMillis + this.offsetMillis;
    }

    public long getElapsedRealtime()
    {
        return SystemClock.elapsedRealtime();
    }

    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

}
