/*
 * Carries one preference as a string key and an untyped value, bound through Gson to the JSON keys
 * preferenceKey and preferenceValue. Both fields start null. The chained methods, void setters and
 * direct field access all write the same two fields, and equals, hashCode and toString each use
 * both of them.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MembershipUserPreference {
  @SerializedName("preferenceKey")
  public String preferenceKey = null;

  /**
   * Declared as Object, so the runtime type of the value comes from whatever the deserializer or
   * caller stores, and printing it relies on that type's own toString.
   */
  @SerializedName("preferenceValue")
  public Object preferenceValue = null;

  /**
   * The user preference key
   * @return preferenceKey
  **/
  @ApiModelProperty(value = "The user preference key", required = true)
  public String getPreferenceKey() {
    return preferenceKey;
  }

  public MembershipUserPreference preferenceKey(String preferenceKey) {
    this.preferenceKey = preferenceKey;
    return this;
  }

   /**
   * Get preferenceValue
   * @return preferenceValue
  **/
  @ApiModelProperty(required = true, value = "")
  public Object getPreferenceValue() {
    return preferenceValue;
  }

  public MembershipUserPreference preferenceValue(Object preferenceValue) {
    this.preferenceValue = preferenceValue;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only an instance of exactly this class passes; a subclass or null returns false before the
    // cast.
    if (o == null || MembershipUserPreference.class != o.getClass()) {
      return false;
    }
    MembershipUserPreference membership = (MembershipUserPreference) o;
    // preferenceValue is already typed as Object, so unlike the key it needs no cast to reach the
    // Object-typed StringUtils.equal.
    return StringUtils.equal((Object)this.preferenceKey, (Object)membership.preferenceKey) &&
            StringUtils.equal(this.preferenceValue, membership.preferenceValue);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields, in the same order, that equals compares.
    return StringUtils.hash(preferenceKey, preferenceValue);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipUserPreference {\n");
    
    sb.append("    preferenceKey: ").append(toIndentedString(preferenceKey)).append("\n");
    sb.append("    preferenceValue: ").append(toIndentedString(preferenceValue)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

  public void setPreferenceKey(String preferenceKey) {
    this.preferenceKey = preferenceKey;
  }

  public void setPreferenceValue(Object preferenceValue) {
    this.preferenceValue = preferenceValue;
  }
}
