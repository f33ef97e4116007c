/*
 * Holder for a unit's provider id and its raw JSON definition.
 */
package d.k.d.loader.config;

import org.json.JSONObject;

public class UnitConfig {
    public int providerId;
    public JSONObject props;

    public UnitConfig() {
    }
}
