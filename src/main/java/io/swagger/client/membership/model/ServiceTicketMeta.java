/*
 * Holds optional profile details as plain strings: nick name, first and last name, email, phone,
 * picture, country code and a social id, each mapped to a JSON key by Gson. ServiceTicketRequest
 * carries one of these in its meta field. Only the nick name getter is marked required. Nothing in
 * the class enforces that marker or any format, so any field may be null or arbitrary text. Fields
 * can be set by chained builder methods, setters or directly, and equals, hashCode and toString
 * all cover the same eight fields.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class ServiceTicketMeta {
  
  @SerializedName("nickName")
  public String nickName = null;
  
  @SerializedName("firstName")
  public String firstName = null;
  
  @SerializedName("lastName")
  public String lastName = null;
  
  /**
   * Email, phone, picture and country code are stored as given; no parsing, trimming or
   * normalising happens anywhere in this class.
   */
  @SerializedName("email")
  public String email = null;
  
  @SerializedName("phone")
  public String phone = null;
  
  @SerializedName("picture")
  public String picture = null;
  
  @SerializedName("countryCode")
  public String countryCode = null;
  
  @SerializedName("socialId")
  public String socialId = null;

  /**
   * Chained form of setNickName that returns this, so several fields can be set in one expression;
   * each other fluent method here follows the same pattern.
   */
  public ServiceTicketMeta nickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  /**
   * a member's nick name
  **/
  @ApiModelProperty(required = true, value = "a member's nick name")
  public String getNickName() {
    return nickName;
  }
  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public ServiceTicketMeta firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  /**
  * a member's first name
  **/
  @ApiModelProperty(value = "a member's first name")
  public String getFirstName() {
    return firstName;
  }
  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public ServiceTicketMeta lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  /**
  * a member's last name
  **/
  @ApiModelProperty(value = "a member's last name")
  public String getLastName() {
    return lastName;
  }
  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public ServiceTicketMeta email(String email) {
    this.email = email;
    return this;
  }

  /**
  * a member's email
  **/
  @ApiModelProperty(value = "a member's email")
  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }

  public ServiceTicketMeta phone(String phone) {
    this.phone = phone;
    return this;
  }

  /**
  * a member's cell phone number
  **/
  @ApiModelProperty(value = "a member's cell phone number")
  public String getPhone() {
    return phone;
  }
  public void setPhone(String phone) {
    this.phone = phone;
  }

  public ServiceTicketMeta picture(String picture) {
    this.picture = picture;
    return this;
  }

  /**
  * a member's picture
  **/
  @ApiModelProperty(value = "a member's picture")
  public String getPicture() {
    return picture;
  }
  public void setPicture(String picture) {
    this.picture = picture;
  }

  public ServiceTicketMeta countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  /**
  * unique identifier for specified app.
  **/
  @ApiModelProperty(value = "unique identifier for specified app.")
  public String getCountryCode() {
    return countryCode;
  }
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public ServiceTicketMeta socialId(String socialId) {
    this.socialId = socialId;
    return this;
  }

  /**
  * unique identifier from third party connecton.
  **/
  @ApiModelProperty(value = "unique identifier from third party connecton.")
  public String getSocialId() {
    return socialId;
  }
  public void setSocialId(String socialId) {
    this.socialId = socialId;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class check means a subclass instance never compares equal to a ServiceTicketMeta.
    if (o == null || ServiceTicketMeta.class != o.getClass()) {
      return false;
    }

    ServiceTicketMeta serviceTicketMeta = (ServiceTicketMeta) o;
    // Compares the eight string fields in declaration order, and the && chain ends at the first
    // mismatch.
    return StringUtils.equal(this.nickName, serviceTicketMeta.nickName)
        && StringUtils.equal(this.firstName, serviceTicketMeta.firstName)
        && StringUtils.equal(this.lastName, serviceTicketMeta.lastName)
        && StringUtils.equal(this.email, serviceTicketMeta.email)
        && StringUtils.equal(this.phone, serviceTicketMeta.phone)
        && StringUtils.equal(this.picture, serviceTicketMeta.picture)
        && StringUtils.equal(this.countryCode, serviceTicketMeta.countryCode)
        && StringUtils.equal(this.socialId, serviceTicketMeta.socialId);
  }

  @Override
  public int hashCode() {
    // Passes the same eight fields that equals compares; keep this list matching that one whenever
    // a field is added.
    return StringUtils.hash(nickName, firstName, lastName, email, phone, picture, countryCode, socialId);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServiceTicketMeta {\n");
    
    sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    picture: ").append(toIndentedString(picture)).append("\n");
    sb.append("    countryCode: ").append(toIndentedString(countryCode)).append("\n");
    // Each field gets its own line even when null, where toIndentedString writes the text null.
    sb.append("    socialId: ").append(toIndentedString(socialId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For example, a value a, newline, b is written as a, newline, four spaces, b, so a nested
    // block lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
  
}
