/*
 * Holds an error record with a text status, a numeric error code and a message, each mapped by
 * Gson from its JSON key and each null until set. Fluent methods and plain setters assign the same
 * fields. equals, hashCode and toString use all three.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MembershipError {

    @SerializedName("status")
    public String status = null;

    @SerializedName("error")
    public Integer error = null;

    @SerializedName("message")
    public String message = null;

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object object) {
        // For example, the text "a\nb" becomes "a\n    b", so under a "message: " label the second
        // line aligns with the indented fields.
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object other) {
        // Stays true and is returned only when none of the three comparisons below finds a
        // difference.
        boolean result = true;
        if (this == other) { return true; }

        if ((other == null) || (MembershipError.class != other.getClass())) { return false; }

        MembershipError membershipError = (MembershipError)other;
        // Yields false at the first mismatch among status, error and message. Two errors with the
        // same code but different messages are therefore unequal.
        return (!StringUtils.equal(this.status, membershipError.status)) ||
                (!StringUtils.equal(this.error, membershipError.error)) ||
                (!StringUtils.equal(this.message, membershipError.message)) ? false : result;
    }

    public MembershipError error(Integer error) {
        this.error = error;
        return this;
    }

    @ApiModelProperty(required = true, value = "")
    public Integer getError() { return error; }


    @ApiModelProperty(required = true, value = "")
    public String getMessage() { return message; }


    @ApiModelProperty(required = true, value = "")
    public String getStatus() { return status; }


    /**
     * Hashes the same three fields that equals compares, so equal errors share a hash code.
     */
    @Override
    public int hashCode() { return StringUtils.hash(status, error, message); }

    public MembershipError message(String message) {
        this.message = message;
        return this;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MembershipError status(String status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("class MembershipError {\n");

        stringBuilder.append("    status: ").append(toIndentedString(this.status)).append("\n");
        stringBuilder.append("    error: ").append(toIndentedString(this.error)).append("\n");
        stringBuilder.append("    message: ").append(toIndentedString(this.message)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
