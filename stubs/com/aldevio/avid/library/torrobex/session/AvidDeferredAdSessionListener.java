/* Stand-in for the AVID (IAS) viewability library (not served by any registry): managed video sessions that record what the SDK reports to them and talk to nobody. */
package com.aldevio.avid.library.torrobex.session;

public class AvidDeferredAdSessionListener {
    public final AvidManagedVideoAdSession session;

    public AvidDeferredAdSessionListener(AvidManagedVideoAdSession session) {
        this.session = session;
    }

    public void recordReadyEvent() {
        session.record("ready");
    }
}
