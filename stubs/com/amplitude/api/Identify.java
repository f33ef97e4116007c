// Stand-in for com.amplitude.api.Identify (Amplitude SDK, not served by a reachable registry):
// the user-property operations as a JSON object of "$set"/"$unset" maps.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    protected final JSONObject userPropertiesOperations = new JSONObject();

    public Identify set(String property, Object value) {
        return addOperation("$set", property, value);
    }

    public Identify unset(String property) {
        return addOperation("$unset", property, "-");
    }

    public JSONObject getUserPropertiesOperations() {
        return userPropertiesOperations;
    }

    private Identify addOperation(String operation, String property, Object value) {
        try {
            JSONObject operations = userPropertiesOperations.optJSONObject(operation);
            if (operations == null) {
                operations = new JSONObject();
                userPropertiesOperations.put(operation, operations);
            }
            operations.put(property, value);
        } catch (JSONException e) {
            // the property is left out, as the real SDK does
        }
        return this;
    }
}
