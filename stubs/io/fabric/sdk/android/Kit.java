/* Stand-in for Fabric's Kit (Fabric's repository is gone and no reachable registry serves it). */
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
