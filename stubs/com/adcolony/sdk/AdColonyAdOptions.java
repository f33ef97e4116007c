/* Stand-in for the AdColony SDK (3.3.x, not served on Maven Central): only the members the mediation adapters call. No network: a request is filled or not as AdColony.fill says. */
package com.adcolony.sdk;

public class AdColonyAdOptions {
    private boolean confirmationDialog;
    private boolean resultsDialog;

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        this.confirmationDialog = enable;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        this.resultsDialog = enable;
        return this;
    }
}
