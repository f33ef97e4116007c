/*
 * Holds the two integers nested under arguments in a retry-threshold error body, read by Gson from
 * the JSON keys retryThreshold and retryAfterSeconds. Either field can be written directly,
 * through a void setter or through a chaining method returning this; equals, hashCode and toString
 * all read both fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class BillingRetryThresholdResponseArguments {
    @SerializedName("retryThreshold")
    public Integer retryThreshold = null;
    /**
     * Boxed Integer, so a missing key leaves null rather than 0. Assigning the getter's result to
     * an int unboxes it and throws NullPointerException when the value is null.
     */
    @SerializedName("retryAfterSeconds")
    public Integer retryAfterSeconds = null;

    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o == null || BillingRetryThresholdResponseArguments.class != o.getClass()) {
            return false;
        }
        BillingRetryThresholdResponseArguments billingRetryThresholdResponseArguments = (BillingRetryThresholdResponseArguments) o;
        // Equal only when both retryThreshold and retryAfterSeconds match; a mismatch in the first
        // skips the second check.
        if (!StringUtils.equal(this.retryThreshold, billingRetryThresholdResponseArguments.retryThreshold) || !StringUtils.equal(this.retryAfterSeconds, billingRetryThresholdResponseArguments.retryAfterSeconds)) {
            result = false;
        }
        return result;
    }

    @ApiModelProperty("")
    public Integer getRetryAfterSeconds() {
        return this.retryAfterSeconds;
    }

    @ApiModelProperty("")
    public Integer getRetryThreshold() {
        return this.retryThreshold;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(this.retryThreshold, this.retryAfterSeconds);
    }

    /**
     * Chaining setter, as in new
     * BillingRetryThresholdResponseArguments().retryThreshold(3).retryAfterSeconds(60), which
     * leaves both fields set on the one instance.
     */
    public BillingRetryThresholdResponseArguments retryAfterSeconds(Integer retryAfterSeconds) {
        this.retryAfterSeconds = retryAfterSeconds;
        return this;
    }

    public BillingRetryThresholdResponseArguments retryThreshold(Integer retryThreshold) {
        this.retryThreshold = retryThreshold;
        return this;
    }

    public void setRetryAfterSeconds(Integer retryAfterSeconds) {
        this.retryAfterSeconds = retryAfterSeconds;
    }

    public void setRetryThreshold(Integer retryThreshold) {
        this.retryThreshold = retryThreshold;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingRetryThresholdResponseArguments {\n");
        sb.append("    retryThreshold: ").append(toIndentedString(this.retryThreshold)).append("\n");
        sb.append("    retryAfterSeconds: ").append(toIndentedString(this.retryAfterSeconds)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
