/* Stand-in for the AVID (IAS) viewability library (not served by any registry): a plain replacement that keeps sessions and the commands published to them, and talks to nobody. */
package com.aldevio.avid.library.torrobex.utils;

public final class AvidCommand {
    private AvidCommand() {
    }

    /** The JavaScript call that hands the native view state to the session's script. */
    public static String setNativeViewState(String state) {
        return "avidBridge.setNativeViewState(" + state + ")";
    }
}
