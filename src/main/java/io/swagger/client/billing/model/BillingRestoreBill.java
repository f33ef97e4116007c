/*
 * Carries the single receipt string for a bill to be restored, bound by Gson to the JSON key
 * paymentMethodReceipt; equality, hash and printed form all derive from that one field.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the bill to be restored")
public class BillingRestoreBill {
    @SerializedName("paymentMethodReceipt")
    public String paymentMethodReceipt = null;

    /**
     * Null prints as the word null; otherwise each line break in the value gains four spaces after
     * it, so multi-line text stays indented inside toString's braces.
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
        if (o == null || BillingRestoreBill.class != o.getClass()) {
            return false;
        }
        return StringUtils.equal(this.paymentMethodReceipt, ((BillingRestoreBill) o).paymentMethodReceipt);
    }

    @ApiModelProperty("the receipt gotten from the payment method.")
    public String getPaymentMethodReceipt() {
        return this.paymentMethodReceipt;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(this.paymentMethodReceipt);
    }

    /**
     * Sets the receipt and returns this, so a request can be built in one expression, as in new
     * BillingRestoreBill().paymentMethodReceipt(r).
     */
    public BillingRestoreBill paymentMethodReceipt(String paymentMethodReceipt) {
        this.paymentMethodReceipt = paymentMethodReceipt;
        return this;
    }

    public void setPaymentMethodReceipt(String paymentMethodReceipt) {
        this.paymentMethodReceipt = paymentMethodReceipt;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingRestoreBill {\n");
        sb.append("    paymentMethodReceipt: ").append(toIndentedString(this.paymentMethodReceipt)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
