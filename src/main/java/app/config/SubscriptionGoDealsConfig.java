/*
 * Value object for the "subscriptionGoDeals" section: an enable flag plus pricing, month and
 * voucher link strings. equals and hashCode cover all four fields and handle null strings, so two
 * configs holding the same four values are equal and hash alike.
 */
package app.config;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SubscriptionGoDealsConfig {
    @Expose
    @SerializedName("enable")
    public boolean enable;
    @Expose
    @SerializedName("pricing")
    public String pricing;
    @Expose
    @SerializedName("month")
    public String month;
    @Expose
    @SerializedName("voucherLink")
    public String voucherLink;

    public final boolean isEnable() {
        return this.enable;
    }

    public final String getMonth() {
        return this.month;
    }

    public final String getPricing() {
        return this.pricing;
    }

    public final String getVoucherLink() {
        return this.voucherLink;
    }

    @Override
    public String toString() {
        return "SubscriptionGoDeals(enable=" + this.enable + ", pricing=" + this.pricing + ", month=" + this.month + ", voucherLink=" + this.voucherLink + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with 31. For example, enable true with all strings null gives
        // 1*31 = 31, then 31*31 = 961, then 961*31 = 29791, and adding 0 returns 29791.
        int result = (this.enable ? 1 : 0) * 31;
        result = (result + (this.pricing != null ? this.pricing.hashCode() : 0)) * 31;
        result = (result + (this.month != null ? this.month.hashCode() : 0)) * 31;
        return result + (this.voucherLink != null ? this.voucherLink.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // An identity check comes first, then a type check and a field-by-field comparison;
        // Objects.equals treats two nulls as equal.
        if (this != obj) {
            if (obj instanceof SubscriptionGoDealsConfig) {
                SubscriptionGoDealsConfig other = (SubscriptionGoDealsConfig) obj;
                if (this.enable == other.enable
                        && Objects.equals(this.pricing, other.pricing)
                        && Objects.equals(this.month, other.month)
                        && Objects.equals(this.voucherLink, other.voucherLink)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Gson uses this no-argument constructor, so these defaults remain for any key missing from
     * the JSON; pricing and month are stored as strings, not numbers.
     */
    public SubscriptionGoDealsConfig() {
        this.enable = false;
        this.pricing = "0";
        this.month = "1";
        this.voucherLink = "";
    }
}
