/*
 * Holds the shipping details of a bill as ten strings: a display name, a phone number, an email,
 * and an address split into country code, postal code, province, city, district, sub-district and
 * a free address line. Gson binds each field to the JSON key of the same name. Each field can be
 * written directly, through a void setter or through a chaining method that returns this, and each
 * getter returns the field as stored. equals, hashCode and toString each cover all ten fields in
 * declaration order, so a new field has to be added to all three.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "The bill shipping details.")
public class BillingShippingDetails {
    /**
     * All ten fields start null and stay null when their key is absent from the JSON. No field is
     * checked for format or length, so any text is accepted.
     */
    @SerializedName("displayName")
    public String displayName = null;
    @SerializedName("phoneNumber")
    public String phoneNumber = null;
    @SerializedName("email")
    public String email = null;
    @SerializedName("countryCode")
    public String countryCode = null;
    /**
     * Held as text rather than a number, so a postal code with leading zeros keeps them.
     */
    @SerializedName("postalCode")
    public String postalCode = null;
    @SerializedName("province")
    public String province = null;
    @SerializedName("city")
    public String city = null;
    @SerializedName("district")
    public String district = null;
    @SerializedName("subDistrict")
    public String subDistrict = null;
    @SerializedName("address")
    public String address = null;

    /**
     * Renders a field for toString. Null becomes the word null, and each line break inside a value
     * gains four spaces after it, so a two-line address prints its second line indented to match
     * the other entries.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Chaining setters like this one allow new
     * BillingShippingDetails().city(c).postalCode(p).address(a); each writes one field and returns
     * the same instance, leaving the other fields untouched.
     */
    public BillingShippingDetails address(String address) {
        this.address = address;
        return this;
    }

    public BillingShippingDetails city(String city) {
        this.city = city;
        return this;
    }

    public BillingShippingDetails countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public BillingShippingDetails displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public BillingShippingDetails district(String district) {
        this.district = district;
        return this;
    }

    public BillingShippingDetails email(String email) {
        this.email = email;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a
        // BillingShippingDetails, even with the same field values.
        if (o == null || BillingShippingDetails.class != o.getClass()) {
            return false;
        }
        BillingShippingDetails billingShippingDetails = (BillingShippingDetails) o;
        // Compares the ten fields in declaration order and stops at the first difference. For
        // example, two objects that differ only in email fail at the third comparison, and the
        // remaining seven fields are not checked.
        if (!StringUtils.equal(this.displayName, billingShippingDetails.displayName) || !StringUtils.equal(this.phoneNumber, billingShippingDetails.phoneNumber) || !StringUtils.equal(this.email, billingShippingDetails.email) || !StringUtils.equal(this.countryCode, billingShippingDetails.countryCode) || !StringUtils.equal(this.postalCode, billingShippingDetails.postalCode) || !StringUtils.equal(this.province, billingShippingDetails.province) || !StringUtils.equal(this.city, billingShippingDetails.city) || !StringUtils.equal(this.district, billingShippingDetails.district) || !StringUtils.equal(this.subDistrict, billingShippingDetails.subDistrict) || !StringUtils.equal(this.address, billingShippingDetails.address)) {
            result = false;
        }
        return result;
    }

    /**
     * Getters return the stored string unchanged, with no trimming or default, so an unset field
     * reads as null.
     */
    @ApiModelProperty("Customer address - address. For midtrans use only.")
    public String getAddress() {
        return this.address;
    }

    @ApiModelProperty("Customer address - city. For midtrans use only.")
    public String getCity() {
        return this.city;
    }

    @ApiModelProperty("Customer address - country code. For midtrans use only.")
    public String getCountryCode() {
        return this.countryCode;
    }

    @ApiModelProperty("Customer name. For midtrans use only.")
    public String getDisplayName() {
        return this.displayName;
    }

    @ApiModelProperty("Customer address - district. For midtrans use only.")
    public String getDistrict() {
        return this.district;
    }

    @ApiModelProperty("Customer email. For midtrans use only.")
    public String getEmail() {
        return this.email;
    }

    @ApiModelProperty("Customer phone. For midtrans use only.")
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @ApiModelProperty("Customer address - postal code. For midtrans use only.")
    public String getPostalCode() {
        return this.postalCode;
    }

    @ApiModelProperty("Customer address - province. For midtrans use only.")
    public String getProvince() {
        return this.province;
    }

    @ApiModelProperty("Customer address - sub district. For midtrans use only.")
    public String getSubDistrict() {
        return this.subDistrict;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal objects hash alike; changing
        // either method's field list without the other breaks that.
        return StringUtils.hash(this.displayName, this.phoneNumber, this.email, this.countryCode, this.postalCode, this.province, this.city, this.district, this.subDistrict, this.address);
    }

    public BillingShippingDetails phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public BillingShippingDetails postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public BillingShippingDetails province(String province) {
        this.province = province;
        return this;
    }

    /**
     * The void setters write the same fields as the chaining methods; the two forms differ only in
     * the return value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public BillingShippingDetails subDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class BillingShippingDetails {\n");
        // Prints every field on its own line in declaration order, with unset ones shown as the
        // word null.
        sb.append("    displayName: ").append(toIndentedString(this.displayName)).append("\n");
        sb.append("    phoneNumber: ").append(toIndentedString(this.phoneNumber)).append("\n");
        sb.append("    email: ").append(toIndentedString(this.email)).append("\n");
        sb.append("    countryCode: ").append(toIndentedString(this.countryCode)).append("\n");
        sb.append("    postalCode: ").append(toIndentedString(this.postalCode)).append("\n");
        sb.append("    province: ").append(toIndentedString(this.province)).append("\n");
        sb.append("    city: ").append(toIndentedString(this.city)).append("\n");
        sb.append("    district: ").append(toIndentedString(this.district)).append("\n");
        sb.append("    subDistrict: ").append(toIndentedString(this.subDistrict)).append("\n");
        sb.append("    address: ").append(toIndentedString(this.address)).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
