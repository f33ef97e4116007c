/*
 * Holds an AdListener2 callback so it can be passed wherever a TimerGate GateListener is expected.
 */
package app.ad.overlay;

import ad.card.AdCallbacks;

public final class CallbackAdapter implements TimerGate.GateListener
{
    public final AdCallbacks.AdListener2 callback;


    public CallbackAdapter(AdCallbacks.AdListener2 callback)
    {
        this.callback = callback;
    }
}
