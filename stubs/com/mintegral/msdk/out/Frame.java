/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.out;

import java.util.List;

public class Frame {
    private List<Campaign> campaigns;

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }
}
