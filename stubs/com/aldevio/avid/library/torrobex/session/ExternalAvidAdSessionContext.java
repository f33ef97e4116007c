/* Stand-in for the AVID (IAS) viewability library (not served by any registry): managed video sessions that record what the SDK reports to them and talk to nobody. */
package com.aldevio.avid.library.torrobex.session;

public class ExternalAvidAdSessionContext {
    public final String partnerVersion;
    public final boolean deferred;

    public ExternalAvidAdSessionContext(String partnerVersion, boolean deferred) {
        this.partnerVersion = partnerVersion;
        this.deferred = deferred;
    }
}
