/*
 * Models the request that asks for a service ticket. It holds an account id, a password or
 * provider token, a client identifier, client version, package name, id provider code and platform
 * code. It also holds an optional legacy account and optional ServiceTicketMeta profile details.
 * Values go in through chained builder methods, setters or the public fields, and Gson maps them
 * to JSON keys. Nothing here checks the required markers, so any field may hold null. equals,
 * hashCode and toString each walk the same nine fields, and toString nests meta's own output by
 * re-indenting it.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class ServiceTicketRequest {
  
  @SerializedName("id")
  public String id = null;
  
  @SerializedName("password")
  public String password = null;
  
  @SerializedName("clientIdentifier")
  public String clientIdentifier = null;
  
  @SerializedName("clientVersion")
  public String clientVersion = null;
  
  @SerializedName("packageName")
  public String packageName = null;
  
  /**
   * idProvider and platform are boxed Integer codes, so null stays distinct from zero.
   */
  @SerializedName("idProvider")
  public Integer idProvider = null;
  
  @SerializedName("oldAccount")
  public String oldAccount = null;
  
  @SerializedName("platform")
  public Integer platform = null;
  
  /**
   * The nested object is reached through its own methods when equals, hashCode and toString run
   * here.
   */
  @SerializedName("meta")
  public ServiceTicketMeta meta = null;

  /**
   * Chained form of setId that returns this; each other fluent method in the class follows the
   * same pattern.
   */
  public ServiceTicketRequest id(String id) {
    this.id = id;
    return this;
  }

  /**
   * a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's email or phone number 3. >> a user-defined account under specified naming rules
  **/
  @ApiModelProperty(required = true, value = "a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's email or phone number 3. Acme >> a user-defined account under specified naming rules")
  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }

  public ServiceTicketRequest password(String password) {
    this.password = password;
    return this;
  }

  /**
   * A member's password. For 3rd account connection provider, this value  should be an access token given by 3rd account provider.
  **/
  @ApiModelProperty(required = true, value = "A member's password. For 3rd account connection provider, this value  should be an access token given by 3rd account provider.")
  public String getPassword() {
    return password;
  }
  public void setPassword(String password) {
    this.password = password;
  }

  public ServiceTicketRequest clientIdentifier(String clientIdentifier) {
    this.clientIdentifier = clientIdentifier;
    return this;
  }

  /**
   * It's a security option like anti-csrf token, let client to confirm the response is from trusted server.For apps, deviceId is a good option for this.
  **/
  @ApiModelProperty(required = true, value = "It's a security option like anti-csrf token, let client to confirm the response is from trusted server.For apps, deviceId is a good option for this.")
  public String getClientIdentifier() {
    return clientIdentifier;
  }
  public void setClientIdentifier(String clientIdentifier) {
    this.clientIdentifier = clientIdentifier;
  }

  public ServiceTicketRequest clientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
    return this;
  }

  /**
   * version of client app
  **/
  @ApiModelProperty(required = true, value = "version of client app")
  public String getClientVersion() {
    return clientVersion;
  }
  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public ServiceTicketRequest packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
   * unique identifier for specified app.
  **/
  @ApiModelProperty(required = true, value = "unique identifier for specified app.")
  public String getPackageName() {
    return packageName;
  }
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Accepts any Integer, including null and values outside the documented codes; no range check is
   * made.
   */
  public ServiceTicketRequest idProvider(Integer idProvider) {
    this.idProvider = idProvider;
    return this;
  }

  /**
   * a 3rd platform where is a user's ID come from. 0&#x3D;fb, 1&#x3D;google
  **/
  @ApiModelProperty(required = true, value = "a 3rd platform where is a user's ID come from. 0=fb, 1=google")
  public Integer getIdProvider() {
    return idProvider;
  }
  public void setIdProvider(Integer idProvider) {
    this.idProvider = idProvider;
  }

  public ServiceTicketRequest oldAccount(String oldAccount) {
    this.oldAccount = oldAccount;
    return this;
  }

  /**
   * account value which is used in old system desgin
  **/
  @ApiModelProperty(value = "account value which is used in old system desgin")
  public String getOldAccount() {
    return oldAccount;
  }
  public void setOldAccount(String oldAccount) {
    this.oldAccount = oldAccount;
  }

  public ServiceTicketRequest platform(Integer platform) {
    this.platform = platform;
    return this;
  }

  /**
   * which platform a user login. 0&#x3D;Android, 1&#x3D;iOS
  **/
  @ApiModelProperty(required = true, value = "which platform a user login. 0=Android, 1=iOS")
  public Integer getPlatform() {
    return platform;
  }
  public void setPlatform(Integer platform) {
    this.platform = platform;
  }

  /**
   * Stores the given instance, not a copy, so later changes to that ServiceTicketMeta show through
   * this request.
   */
  public ServiceTicketRequest meta(ServiceTicketMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
  * Get meta
  **/
  @ApiModelProperty(value = "")
  public ServiceTicketMeta getMeta() {
    return meta;
  }
  public void setMeta(ServiceTicketMeta meta) {
    this.meta = meta;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class comparison keeps subclass instances from ever being equal to this one.
    if (o == null || ServiceTicketRequest.class != o.getClass()) {
      return false;
    }

    ServiceTicketRequest serviceTicketRequest = (ServiceTicketRequest) o;
    // Compares the nine fields in declaration order and stops at the first mismatch; meta is
    // compared as a whole object.
    return StringUtils.equal(this.id, serviceTicketRequest.id)
        && StringUtils.equal(this.password, serviceTicketRequest.password)
        && StringUtils.equal(this.clientIdentifier, serviceTicketRequest.clientIdentifier)
        && StringUtils.equal(this.clientVersion, serviceTicketRequest.clientVersion)
        && StringUtils.equal(this.packageName, serviceTicketRequest.packageName)
        && StringUtils.equal(this.idProvider, serviceTicketRequest.idProvider)
        && StringUtils.equal(this.oldAccount, serviceTicketRequest.oldAccount)
        && StringUtils.equal(this.platform, serviceTicketRequest.platform)
        && StringUtils.equal(this.meta, serviceTicketRequest.meta);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares; adding a field to one without the other
    // would break their agreement.
    return StringUtils.hash(id, password, clientIdentifier, clientVersion, packageName, idProvider, oldAccount, platform, meta);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServiceTicketRequest {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    password: ").append(toIndentedString(password)).append("\n");
    sb.append("    clientIdentifier: ").append(toIndentedString(clientIdentifier)).append("\n");
    sb.append("    clientVersion: ").append(toIndentedString(clientVersion)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    idProvider: ").append(toIndentedString(idProvider)).append("\n");
    sb.append("    oldAccount: ").append(toIndentedString(oldAccount)).append("\n");
    sb.append("    platform: ").append(toIndentedString(platform)).append("\n");
    // meta's multi-line output gets four extra spaces per line so its fields sit under the meta
    // label; a null meta prints as null.
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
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
    // Null yields the text null. Otherwise, a value p, newline, q becomes p, newline, four spaces,
    // q.
    return o.toString().replace("\n", "\n    ");
  }
  
}
