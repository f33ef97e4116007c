// Stand-in for com.amplitude.api.Revenue (Amplitude SDK, not served by a reachable registry).
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setters chain; a blank product id is ignored, and toJSONObject writes the fields into the given
 * properties object itself.
 */
public class Revenue {
    protected String productId;
    protected int quantity = 1;
    protected Double price;
    protected String revenueType;
    protected JSONObject properties;

    public Revenue setProductId(String productId) {
        if (productId != null && !productId.trim().isEmpty()) {
            this.productId = productId;
        }
        return this;
    }

    public Revenue setPrice(double price) {
        this.price = price;
        return this;
    }

    public Revenue setRevenueType(String revenueType) {
        this.revenueType = revenueType;
        return this;
    }

    public Revenue setEventProperties(JSONObject eventProperties) {
        this.properties = eventProperties;
        return this;
    }

    public boolean isValidRevenue() {
        return price != null;
    }

    protected JSONObject toJSONObject() {
        JSONObject obj = properties == null ? new JSONObject() : properties;
        try {
            obj.put("$productId", productId);
            obj.put("$quantity", quantity);
            obj.put("$price", price);
            obj.put("$revenueType", revenueType);
        } catch (JSONException e) {
            // keys put so far are kept
        }
        return obj;
    }
}
