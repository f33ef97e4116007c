/*
 * Models an error body whose arguments part is typed: code, message and stack-trace text sit
 * beside a BillingRetryThresholdResponseArguments object. Gson builds that nested object from the
 * JSON value under arguments. Each field can be set directly, through a void setter or through a
 * chaining method that returns this. equals, hashCode and toString read the same four fields in
 * the same order.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the error body")
public class BillingRetryThresholdResponse {
    @SerializedName("code")
    public Integer code = null;
    @SerializedName("message")
    public String message = null;
    @SerializedName("stackTrace")
    public String stackTrace = null;
    /**
     * Null when the JSON has no arguments key, so callers reading retry values through
     * getArguments must check it before calling its getters.
     */
    @SerializedName("arguments")
    public BillingRetryThresholdResponseArguments arguments = null;

    /**
     * Indents nested text for toString. The arguments object prints over several lines, and each
     * line break gains four spaces, so its retryThreshold line starts with eight spaces and its
     * closing brace with four.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public BillingRetryThresholdResponse arguments(BillingRetryThresholdResponseArguments arguments) {
        this.arguments = arguments;
        return this;
    }

    public BillingRetryThresholdResponse code(Integer code) {
        this.code = code;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o == null || BillingRetryThresholdResponse.class != o.getClass()) {
            return false;
        }
        BillingRetryThresholdResponse billingRetryThresholdResponse = (BillingRetryThresholdResponse) o;
        // The chain stops at the first field that differs and sets result to false; result stays
        // true only when all four fields match.
        if (!StringUtils.equal(this.code, billingRetryThresholdResponse.code) || !StringUtils.equal(this.message, billingRetryThresholdResponse.message) || !StringUtils.equal(this.stackTrace, billingRetryThresholdResponse.stackTrace) || !StringUtils.equal(this.arguments, billingRetryThresholdResponse.arguments)) {
            result = false;
        }
        return result;
    }

    @ApiModelProperty("")
    public BillingRetryThresholdResponseArguments getArguments() {
        return this.arguments;
    }

    @ApiModelProperty("code")
    public Integer getCode() {
        return this.code;
    }

    @ApiModelProperty("message")
    public String getMessage() {
        return this.message;
    }

    @ApiModelProperty("The detail stack trace message for debug purpose. The property is not shown on producion site.")
    public String getStackTrace() {
        return this.stackTrace;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so two equal responses give the same
        // hash.
        return StringUtils.hash(this.code, this.message, this.stackTrace, this.arguments);
    }

    public BillingRetryThresholdResponse message(String message) {
        this.message = message;
        return this;
    }

    public void setArguments(BillingRetryThresholdResponseArguments arguments) {
        this.arguments = arguments;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public BillingRetryThresholdResponse stackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingRetryThresholdResponse {\n");
        sb.append("    code: ").append(toIndentedString(this.code)).append("\n");
        sb.append("    message: ").append(toIndentedString(this.message)).append("\n");
        sb.append("    stackTrace: ").append(toIndentedString(this.stackTrace)).append("\n");
        sb.append("    arguments: ").append(toIndentedString(this.arguments)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
