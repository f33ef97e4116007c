/*
 * Holds one Boolean, testing, read by Gson from the JSON key of that name, with equals, hashCode
 * and toString all based on that field alone.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class BillingVerifyBillResponseData {
    /**
     * Boxed, so it has three states: true, false, and null when the key is absent. A condition
     * such as if (getTesting()) unboxes it and throws NullPointerException on null.
     */
    @SerializedName("testing")
    public Boolean testing = null;

    /**
     * Null prints as the word null; other values have each line break followed by four spaces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BillingVerifyBillResponseData.class != o.getClass()) {
            return false;
        }
        return StringUtils.equal(this.testing, ((BillingVerifyBillResponseData) o).testing);
    }

    @ApiModelProperty("the bill a testing bill")
    public Boolean getTesting() {
        return this.testing;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(this.testing);
    }

    public void setTesting(Boolean testing) {
        this.testing = testing;
    }

    public BillingVerifyBillResponseData testing(Boolean testing) {
        this.testing = testing;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingVerifyBillResponseData {\n");
        sb.append("    testing: ").append(toIndentedString(this.testing)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
