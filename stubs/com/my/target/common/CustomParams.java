/* Stand-in for the myTarget SDK (4.x-5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MyTargetView.fill says. */
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public final class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public void setAge(int age) {
        params.put("a", String.valueOf(age));
    }

    public void setGender(int gender) {
        params.put("g", String.valueOf(gender));
    }

    public void setCustomParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public String getCustomParam(String key) {
        return params.get(key);
    }
}
