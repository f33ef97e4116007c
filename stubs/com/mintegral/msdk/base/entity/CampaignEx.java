/* Stand-in for the Mintegral SDK (9.x, not served on Maven Central): only the members the mediation adapters call. No network: native loads take campaigns from the inventory a caller stocks; an empty inventory answers a load error. */
package com.mintegral.msdk.base.entity;

import com.mintegral.msdk.out.Campaign;

public class CampaignEx extends Campaign {
    private String videoUrlEncode;

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public void setVideoUrlEncode(String videoUrlEncode) {
        this.videoUrlEncode = videoUrlEncode;
    }
}
