package app.ad.overlay;

import ad.card.PlayerComponent;

/**
 * After intervalMs of wall-clock time has passed since its first tick, this calls onFirstQuartile.
 */
public class TimerGate implements PlayerComponent
{
    public GateListener listener = null;
    public long lastTickMs = 0;
    public long intervalMs = 0;
    private boolean firedSinceStart = false;


    public TimerGate(long intervalMs, GateListener listener)
    {
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    @Override
    public void onStart()
    {
        // NOOP
    }

    @Override
    public void onStop()
    {
        // NOOP
    }

    @Override
    public void onHide()
    {
        lastTickMs = 0;
        firedSinceStart = false;
    }

    @Override
    public void onResize(int elapsedMs)
    {
        long stamp = System.currentTimeMillis();

        // Zero means "not started". The first tick only records the time, and onHide resets it.
        if(lastTickMs == 0) {
            lastTickMs = stamp;
            return;
        }

        // Notify the player listener once the interval has passed since the first tick
        if(!firedSinceStart && stamp - lastTickMs >= intervalMs)
        {
            // The callback runs only once after the interval has passed, until onHide.
            firedSinceStart = true;
            if( listener != null && ((CallbackAdapter) listener).callback != null)
                ((CallbackAdapter) listener).callback.onFirstQuartile();
        }
    }

    public interface GateListener
    {

    }
}
