/* Stand-in for the AVID (IAS) viewability library (not served by any registry): a plain replacement that keeps sessions and the commands published to them, and talks to nobody. */
package com.aldevio.avid.library.torrobex.session.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InternalAvidAdSession {
    public final String avidAdSessionId = UUID.randomUUID().toString();
    public final List<String> publishedCommands = new ArrayList<>();
    public double lastPublishTime = 0;

    public String getAvidAdSessionId() {
        return avidAdSessionId;
    }

    public synchronized void publishNativeViewStateCommand(String command, double timestamp) {
        publishedCommands.add(command);
        lastPublishTime = timestamp;
    }

    public synchronized void publishEmptyNativeViewStateCommand(String command, double timestamp) {
        publishedCommands.add(command);
        lastPublishTime = timestamp;
    }
}
