/*
 * Parses one provider entry. It requires provider_id, url, updated_time, type, name and props, and
 * yields null after logging if any is missing or of the wrong type. It also classifies the
 * provider by its type string.
 */
package d.k.d.loader.config;

import app.advertising.DebugLog;

import org.json.JSONObject;

public class ProviderConfig {
    public String name;
    public int providerId;
    public JSONObject props;
    public String type;
    public String url;
    public long updatedTime;

    public static ProviderConfig parse(JSONObject providerCfg) {
        try {
            ProviderConfig p = new ProviderConfig();
            p.providerId = providerCfg.getInt("provider_id");
            p.url = providerCfg.getString("url");
            p.updatedTime = providerCfg.getLong("updated_time");
            p.type = providerCfg.getString("type");
            p.name = providerCfg.getString("name");
            p.props = providerCfg.getJSONObject("props");
            // The props object read from the input gets provider_id and name written into it, so
            // the caller's JSON is changed as well.
            p.props.put("provider_id", p.providerId);
            p.props.put("name", p.name);
            return p;
        } catch(Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    public boolean isAdProvider() {
        // Only "ADTAG" and "ADSDK" count, compared case-sensitively; a null type returns false.
        return this.type != null? this.type.equals("ADTAG") || this.type.equals("ADSDK"): false;
    }
}
