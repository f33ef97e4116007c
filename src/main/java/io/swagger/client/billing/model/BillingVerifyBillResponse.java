/*
 * Models the result of verifying a bill: an integer code, a message and a data object, bound by
 * Gson to the keys code, message and data. The data part is a BillingVerifyBillResponseData, so
 * Gson builds it from the nested JSON object. Fields can be set directly, through void setters or
 * through chaining methods returning this, and equals, hashCode and toString each read all three
 * fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class BillingVerifyBillResponse {
    @SerializedName("code")
    public Integer code = null;
    @SerializedName("message")
    public String message = null;
    /**
     * Null when the key is absent, so reading the testing flag through getData needs a null check
     * first.
     */
    @SerializedName("data")
    public BillingVerifyBillResponseData data = null;

    /**
     * Keeps nested text aligned. The data object's toString spans three lines, and adding four
     * spaces after each break puts its testing line at eight spaces and its closing brace at four,
     * under data.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public BillingVerifyBillResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public BillingVerifyBillResponse data(BillingVerifyBillResponseData data) {
        this.data = data;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o == null || BillingVerifyBillResponse.class != o.getClass()) {
            return false;
        }
        BillingVerifyBillResponse billingVerifyBillResponse = (BillingVerifyBillResponse) o;
        // Stops at the first field that differs; all three fields must match for result to stay
        // true.
        if (!StringUtils.equal(this.code, billingVerifyBillResponse.code) || !StringUtils.equal(this.message, billingVerifyBillResponse.message) || !StringUtils.equal(this.data, billingVerifyBillResponse.data)) {
            result = false;
        }
        return result;
    }

    @ApiModelProperty("code")
    public Integer getCode() {
        return this.code;
    }

    @ApiModelProperty("")
    public BillingVerifyBillResponseData getData() {
        return this.data;
    }

    @ApiModelProperty("message")
    public String getMessage() {
        return this.message;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(this.code, this.message, this.data);
    }

    public BillingVerifyBillResponse message(String message) {
        this.message = message;
        return this;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(BillingVerifyBillResponseData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingVerifyBillResponse {\n");
        sb.append("    code: ").append(toIndentedString(this.code)).append("\n");
        sb.append("    message: ").append(toIndentedString(this.message)).append("\n");
        sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
