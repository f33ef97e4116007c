/*
 * Models an error body from the billing API with four values: a numeric code, a message, a
 * stack-trace text and a free-form arguments value. Gson binds each value to its JSON key through
 * @SerializedName. The fields are public, and each can also be written through a void setter or
 * through a same-named method that returns this for chaining. equals, hashCode and toString each
 * walk the same four fields, so a field added here must be added to all three to keep equal
 * objects hashing alike.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the error body")
public class BillingResponse {
    @SerializedName("code")
    public Integer code = null;
    @SerializedName("message")
    public String message = null;
    @SerializedName("stackTrace")
    public String stackTrace = null;
    /**
     * Declared as Object, so Gson gives it no typed class. A JSON object here arrives as Gson's
     * generic map form, and callers must inspect or cast it themselves.
     */
    @SerializedName("arguments")
    public Object arguments = null;

    /**
     * Turns a field into text for toString. Null becomes the word null, and every line break gets
     * four spaces after it. A nested value whose text is the two lines "x" and "}" therefore
     * prints its second line as four spaces then "}", aligned inside the outer braces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public BillingResponse arguments(Object arguments) {
        this.arguments = arguments;
        return this;
    }

    public BillingResponse code(Integer code) {
        this.code = code;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance is never equal to a
        // BillingResponse, even with identical fields.
        if (o == null || BillingResponse.class != o.getClass()) {
            return false;
        }
        BillingResponse billingResponse = (BillingResponse) o;
        if (!StringUtils.equal(this.code, billingResponse.code) || !StringUtils.equal(this.message, billingResponse.message) || !StringUtils.equal(this.stackTrace, billingResponse.stackTrace) || !StringUtils.equal(this.arguments, billingResponse.arguments)) {
            result = false;
        }
        return result;
    }

    @ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
    public Object getArguments() {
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
        return StringUtils.hash(this.code, this.message, this.stackTrace, this.arguments);
    }

    public BillingResponse message(String message) {
        this.message = message;
        return this;
    }

    public void setArguments(Object arguments) {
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

    public BillingResponse stackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingResponse {\n");
        sb.append("    code: ").append(toIndentedString(this.code)).append("\n");
        sb.append("    message: ").append(toIndentedString(this.message)).append("\n");
        sb.append("    stackTrace: ").append(toIndentedString(this.stackTrace)).append("\n");
        sb.append("    arguments: ").append(toIndentedString(this.arguments)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
