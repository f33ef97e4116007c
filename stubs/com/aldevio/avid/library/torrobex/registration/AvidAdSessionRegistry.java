/* Stand-in for the AVID (IAS) viewability library (not served by any registry): a plain replacement that keeps sessions and the commands published to them, and talks to nobody. */
package com.aldevio.avid.library.torrobex.registration;

import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AvidAdSessionRegistry {
    private static final AvidAdSessionRegistry INSTANCE = new AvidAdSessionRegistry();
    public final Map<String, InternalAvidAdSession> sessions = new LinkedHashMap<>();

    public static AvidAdSessionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(InternalAvidAdSession session) {
        sessions.put(session.getAvidAdSessionId(), session);
    }

    public synchronized void unregister(InternalAvidAdSession session) {
        sessions.remove(session.getAvidAdSessionId());
    }

    public synchronized Collection<InternalAvidAdSession> getInternalAvidAdSessions() {
        return new ArrayList<>(sessions.values());
    }
}
