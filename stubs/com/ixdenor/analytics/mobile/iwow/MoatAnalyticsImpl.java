/* Stand-in for the Moat viewability SDK (not served by any registry): a plain replacement that keeps the trackers' state and sends nothing. */
package com.ixdenor.analytics.mobile.iwow;

import android.app.Application;

public class MoatAnalyticsImpl extends MoatAnalytics {
    public boolean started = false;
    public String partnerCode = null;

    @Override
    public void start(MoatOptions options, Application app) {
        if (app != null) {
            ActivityState.register(app);
        }
        started = true;
    }

    @Override
    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
