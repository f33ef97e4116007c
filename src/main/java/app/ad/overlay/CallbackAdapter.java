package app.ad.overlay;

import ad.card.PlayerFactory;

/**
 * TimerGate casts its GateListener to this class to reach the wrapped PlayerListener. Any other
 * GateListener implementation would fail that cast.
 */
public final class CallbackAdapter implements TimerGate.GateListener
{
    public final PlayerFactory.PlayerListener callback;


    public CallbackAdapter(PlayerFactory.PlayerListener callback)
    {
        this.callback = callback;
    }
}
