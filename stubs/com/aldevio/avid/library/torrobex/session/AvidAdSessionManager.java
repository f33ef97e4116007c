/* Stand-in for the AVID (IAS) viewability library (not served by any registry): managed video sessions that record what the SDK reports to them and talk to nobody. */
package com.aldevio.avid.library.torrobex.session;

import android.content.Context;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;

public class AvidAdSessionManager {
    public static AvidManagedVideoAdSession startAvidManagedVideoAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        AvidManagedVideoAdSession session = new AvidManagedVideoAdSession(sessionContext);
        AvidAdSessionRegistry.getInstance().register(session);
        return session;
    }
}
