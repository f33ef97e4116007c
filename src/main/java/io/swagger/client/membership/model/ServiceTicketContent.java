/*
 * Models the claims carried inside a service ticket: subject, issuer, audience, expiry and issue
 * times, app and member ids, package name, permission list, legacy account and three user flags.
 * Gson's SerializedName maps each field to a JSON key. Each field can be set by a chained builder
 * method, a plain setter or directly, since the fields are public. None of these paths validate
 * anything, so a field marked required stays null until something sets it. equals, hashCode and
 * toString each cover all thirteen fields in the same order.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class ServiceTicketContent {
  
  /**
   * The ids and times are boxed Long rather than long, so null can mean not set instead of zero.
   */
  @SerializedName("sub")
  public Long sub = null;
  
  @SerializedName("iss")
  public String iss = null;
  
  @SerializedName("aud")
  public String aud = null;
  
  /**
   * exp and iat are kept as plain numbers; nothing here converts them to dates or checks that exp
   * comes after iat.
   */
  @SerializedName("exp")
  public Long exp = null;
  
  @SerializedName("iat")
  public Long iat = null;
  
  @SerializedName("appId")
  public Long appId = null;
  
  @SerializedName("memberId")
  public Long memberId = null;
  
  @SerializedName("packageName")
  public String packageName = null;
  
  /**
   * This starts as an empty list rather than null, so addPermissionsItem works on a freshly built
   * object.
   */
  @SerializedName("permissions")
  public List<String> permissions = new ArrayList<String>();
  
  @SerializedName("oldAccount")
  public String oldAccount = null;

  /**
   * The Boolean wrappers hold three states: true, false, and null for a value never set.
   */
  @SerializedName("isSuperFan")
  public Boolean isSuperFan = null;

  @SerializedName("isArtist")
  public Boolean isArtist = null;

  @SerializedName("isNew")
  public Boolean isNew = null;

  /**
   * This is the chained form of setSub, so new ServiceTicketContent().sub(1L).appId(2L) builds an
   * object in one expression; the other fluent methods below work the same way.
   */
  public ServiceTicketContent sub(Long sub) {
    this.sub = sub;
    return this;
  }

  /**
   * An id represent a specified app on a specified platform owned by a member.
  **/
  @ApiModelProperty(required = true, value = "An id represent a specified app on a specified platform owned by a member.")
  public Long getSub() {
    return sub;
  }
  public void setSub(Long sub) {
    this.sub = sub;
  }

  public ServiceTicketContent iss(String iss) {
    this.iss = iss;
    return this;
  }

  /**
  * An entry point represents ticket issuer
  **/
  @ApiModelProperty(required = true, value = "An entry point represents ticket issuer")
  public String getIss() {
    return iss;
  }
  public void setIss(String iss) {
    this.iss = iss;
  }

  public ServiceTicketContent aud(String aud) {
    this.aud = aud;
    return this;
  }

  /**
  * An identifier represents a ticket's audience
  **/
  @ApiModelProperty(required = true, value = "An identifier represents a ticket's audience")
  public String getAud() {
    return aud;
  }
  public void setAud(String aud) {
    this.aud = aud;
  }

  public ServiceTicketContent exp(Long exp) {
    this.exp = exp;
    return this;
  }

  /**
  * Expiration time.
  **/
  @ApiModelProperty(required = true, value = "Expiration time.")
  public Long getExp() {
    return exp;
  }
  public void setExp(Long exp) {
    this.exp = exp;
  }

  public ServiceTicketContent iat(Long iat) {
    this.iat = iat;
    return this;
  }

  /**
  * The time when the JWT was issued.
  **/
  @ApiModelProperty(required = true, value = "The time when the JWT was issued.")
  public Long getIat() {
    return iat;
  }
  public void setIat(Long iat) {
    this.iat = iat;
  }

  public ServiceTicketContent appId(Long appId) {
    this.appId = appId;
    return this;
  }

  /**
  * An id represent a specified app.
  **/
  @ApiModelProperty(required = true, value = "An id represent a specified app.")
  public Long getAppId() {
    return appId;
  }
  public void setAppId(Long appId) {
    this.appId = appId;
  }

  public ServiceTicketContent memberId(Long memberId) {
    this.memberId = memberId;
    return this;
  }

  /**
  * An id represent a specified memebr.
  **/
  @ApiModelProperty(required = true, value = "An id represent a specified memebr.")
  public Long getMemberId() {
    return memberId;
  }
  public void setMemberId(Long memberId) {
    this.memberId = memberId;
  }

  public ServiceTicketContent packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
  * An identifier for a specified app on specified platform
  **/
  @ApiModelProperty(required = true, value = "An identifier for a specified app on specified platform")
  public String getPackageName() {
    return packageName;
  }
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Stores the caller's list itself without copying it, so later changes to that list show up in
   * this object.
   */
  public ServiceTicketContent permissions(List<String> permissions) {
    this.permissions = permissions;
    return this;
  }

  /**
   * Appends to whichever list is currently held. If permissions(null) or setPermissions(null) ran
   * earlier, this throws NullPointerException.
   */
  public ServiceTicketContent addPermissionsItem(String permissionsItem) {
    this.permissions.add(permissionsItem);
    return this;
  }

  /**
  * Permission owned by a member
  **/
  @ApiModelProperty(required = true, value = "Permission owned by a member")
  public List<String> getPermissions() {
    // Returns the stored list itself, so edits made through it change this object and what its
    // equals and hashCode see.
    return permissions;
  }
  public void setPermissions(List<String> permissions) {
    this.permissions = permissions;
  }

  public ServiceTicketContent oldAccount(String oldAccount) {
    this.oldAccount = oldAccount;
    return this;
  }

  /**
  * account value for old EMS apis
  **/
  @ApiModelProperty(required = true, value = "account value for old EMS apis")
  public String getOldAccount() {
    return oldAccount;
  }
  public void setOldAccount(String oldAccount) {
    this.oldAccount = oldAccount;
  }

  public ServiceTicketContent isSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
    return this;
  }

  /**
   * is user a super fan or not
  **/
  @ApiModelProperty(required = true, value = "is user a super fan or not")
  public Boolean getIsSuperFan() {
    return isSuperFan;
  }
  public void setIsSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
  }

  public ServiceTicketContent isArtist(Boolean isArtist) {
    this.isArtist = isArtist;
    return this;
  }

  /**
   * is user an artist or not
  **/
  @ApiModelProperty(required = true, value = "is user an artist or not")
  public Boolean getIsArtist() {
    return isArtist;
  }
  public void setIsArtist(Boolean isArtist) {
    this.isArtist = isArtist;
  }

  public ServiceTicketContent isNew(Boolean isNew) {
    this.isNew = isNew;
    return this;
  }

  /**
   * is new user.
  **/
  @ApiModelProperty(required = true, value = "is new user.")
  public Boolean getIsNew() {
    return isNew;
  }
  public void setIsNew(Boolean isNew) {
    this.isNew = isNew;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match keeps subclass instances from ever comparing equal.
    if (o == null || ServiceTicketContent.class != o.getClass()) {
      return false;
    }

    ServiceTicketContent serviceTicketContent = (ServiceTicketContent) o;
    // Compares the thirteen fields in declaration order; the && chain stops at the first field
    // that differs.
    return StringUtils.equal(this.sub, serviceTicketContent.sub)
        && StringUtils.equal(this.iss, serviceTicketContent.iss)
        && StringUtils.equal(this.aud, serviceTicketContent.aud)
        && StringUtils.equal(this.exp, serviceTicketContent.exp)
        && StringUtils.equal(this.iat, serviceTicketContent.iat)
        && StringUtils.equal(this.appId, serviceTicketContent.appId)
        && StringUtils.equal(this.memberId, serviceTicketContent.memberId)
        && StringUtils.equal(this.packageName, serviceTicketContent.packageName)
        && StringUtils.equal(this.permissions, serviceTicketContent.permissions)
        && StringUtils.equal(this.oldAccount, serviceTicketContent.oldAccount)
        && StringUtils.equal(this.isSuperFan, serviceTicketContent.isSuperFan)
        && StringUtils.equal(this.isArtist, serviceTicketContent.isArtist)
        && StringUtils.equal(this.isNew, serviceTicketContent.isNew);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen fields that equals compares; keep both lists in step when adding a
    // field.
    return StringUtils.hash(sub, iss, aud, exp, iat, appId, memberId, packageName, permissions, oldAccount, isSuperFan, isArtist, isNew);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServiceTicketContent {\n");
    
    sb.append("    sub: ").append(toIndentedString(sub)).append("\n");
    sb.append("    iss: ").append(toIndentedString(iss)).append("\n");
    sb.append("    aud: ").append(toIndentedString(aud)).append("\n");
    sb.append("    exp: ").append(toIndentedString(exp)).append("\n");
    sb.append("    iat: ").append(toIndentedString(iat)).append("\n");
    sb.append("    appId: ").append(toIndentedString(appId)).append("\n");
    sb.append("    memberId: ").append(toIndentedString(memberId)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    // The list is printed through its own toString and then re-indented like any other value.
    sb.append("    permissions: ").append(toIndentedString(permissions)).append("\n");
    sb.append("    oldAccount: ").append(toIndentedString(oldAccount)).append("\n");
    sb.append("    isSuperFan: ").append(toIndentedString(isSuperFan)).append("\n");
    sb.append("    isArtist: ").append(toIndentedString(isArtist)).append("\n");
    sb.append("    isNew: ").append(toIndentedString(isNew)).append("\n");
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
    // A null value prints as the text null. Otherwise each newline gains four spaces after it, so
    // a two-line value x, newline, y becomes x, newline, four spaces, y.
    return o.toString().replace("\n", "\n    ");
  }
  
}
