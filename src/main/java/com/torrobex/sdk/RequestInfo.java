package com.torrobex.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the host asks an ad object for: the placement, a load timeout (0 = none), targeting values
 * by key (they become audience tags), local extras, and for in-stream ads the stream helper
 * request and the cue point time.
 */
public class RequestInfo {
    public String placement = null;
    public long timeout = 0;
    public Map<String, List<CETargeting>> targeting = null;
    public JSONObject localExtra = null;
    public StreamHelperRequestInfo streamHelperRequestInfo = null;
    public long cuePointTime = -1;

    public RequestInfo() {
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public Map<String, List<CETargeting>> getTargeting() {
        return targeting;
    }

    /** Adds one value under key; a key may hold several. */
    public void addTargeting(String key, CETargeting value) {
        if (targeting == null) {
            targeting = new HashMap<>();
        }
        List<CETargeting> values = targeting.get(key);
        if (values == null) {
            values = new ArrayList<>();
            targeting.put(key, values);
        }
        values.add(value);
    }

    public JSONObject getLocalExtra() {
        return localExtra;
    }

    public void setLocalExtra(JSONObject localExtra) {
        this.localExtra = localExtra;
    }

    public StreamHelperRequestInfo getStreamHelperRequestInfo() {
        return streamHelperRequestInfo;
    }

    public void setStreamHelperRequestInfo(StreamHelperRequestInfo streamHelperRequestInfo) {
        this.streamHelperRequestInfo = streamHelperRequestInfo;
    }

    public long getCuePointTime() {
        return cuePointTime;
    }

    public void setCuePointTime(long cuePointTime) {
        this.cuePointTime = cuePointTime;
    }
}
