/*
 * Holds one member's profile as a Gson data object. Each public field is bound to the JSON key in
 * its @SerializedName, and every field starts as null, so an absent key stays apart from an empty
 * string, zero or false. Callers can fill an instance three ways that all write the same fields:
 * direct field access, the void setX methods, or the chained methods named after each field, which
 * return this. equals, hashCode and toString each walk the same nineteen fields in one order, so a
 * field added to the class has to be added to all three to keep them in step.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.joda.time.DateTime;

/**
 * The Swagger annotations here and on the getters only describe the model for generated API docs;
 * they play no part in the equals, hashCode or toString logic below.
 */
@ApiModel(description = "the user")
public class MembershipUser {
  
  @SerializedName("forumId")
  public String forumId = null;

  /**
   * This is a boxed Long rather than a long, so JSON without this key leaves it null instead of 0;
   * callers that unbox it into a long must check for null first or get a NullPointerException.
   */
  @SerializedName("memberId")
  public Long memberId = null;

  @SerializedName("userId")
  public Long userId = null;

  @SerializedName("businessUserId")
  public String businessUserId = null;

  @SerializedName("countryCode")
  public String countryCode = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  @SerializedName("email")
  public String email = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  @SerializedName("firstName")
  public String firstName = null;

  @SerializedName("lastName")
  public String lastName = null;

  @SerializedName("displayName")
  public String displayName = null;

  @SerializedName("packageName")
  public String packageName = null;

  /**
   * The Boolean flags have three states: true, false, or null when the key was absent. A test such
   * as if (user.getArtist()) on a null value throws a NullPointerException while unboxing.
   */
  @SerializedName("artist")
  public Boolean artist = null;

  @SerializedName("superFan")
  public Boolean superFan = null;

  @SerializedName("locked")
  public Boolean locked = null;

  @SerializedName("freshUser")
  public Boolean freshUser = null;

  /**
   * Joda DateTime is immutable, so handing out this reference through the getter does not let
   * callers change the stored instant.
   */
  @SerializedName("createdAt")
  public DateTime createdAt = null;

  @SerializedName("updatedAt")
  public DateTime updatedAt = null;

  /**
   * the forum identify
   * @return forumId
  **/
  @ApiModelProperty(value = "The forum identify")
  public String getForumId() {
    return forumId;
  }

  /**
   * This is the chained form of setForumId: it assigns the field and returns this, so new
   * MembershipUser().forumId("f").memberId(1L) builds an instance in one expression.
   */
  public MembershipUser forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  /**
   * The chained setters accept null, which puts the field back to its unset state; they do no
   * validation or conversion of any value.
   */
  public MembershipUser artist(Boolean artist) {
    this.artist = artist;
    return this;
  }

   /**
   * Determine the user is an artist or not.
   * @return artist
  **/
  @ApiModelProperty(value = "Determine the user is an artist or not.")
  public Boolean getArtist() {
    return artist;
  }

  public MembershipUser businessUserId(String businessUserId) {
    this.businessUserId = businessUserId;
    return this;
  }

   /**
   * The user identify of the social service
   * @return businessUserId
  **/
  @ApiModelProperty(value = "The user identify of the social service")
  public String getBusinessUserId() {
    return businessUserId;
  }

  public MembershipUser countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

   /**
   * The country which the user belongs to
   * @return countryCode
  **/
  @ApiModelProperty(value = "The country which the user belongs to")
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * The DateTime reference is stored as given, with no zone conversion, so the value keeps
   * whatever zone it was created with.
   */
  public MembershipUser createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC format
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC format")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  public MembershipUser deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }

   /**
   * The device uuid which the user logs in
   * @return deviceUuid
  **/
  @ApiModelProperty(value = "The device uuid which the user logs in")
  public String getDeviceUuid() {
    return deviceUuid;
  }

  public MembershipUser displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

   /**
   * the name for display, nick name.
   * @return displayName
  **/
  @ApiModelProperty(value = "the name for display, nick name.")
  public String getDisplayName() {
    return displayName;
  }

  public MembershipUser email(String email) {
    this.email = email;
    return this;
  }

   /**
   * The user&#39;s email
   * @return email
  **/
  @ApiModelProperty(value = "The user's email")
  public String getEmail() {
    return email;
  }

  public MembershipUser firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

   /**
   * The user first name
   * @return firstName
  **/
  @ApiModelProperty(value = "The user first name")
  public String getFirstName() {
    return firstName;
  }

  /**
   * This value is stored independently of displayName. Nothing in this class sets freshUser from
   * whether displayName is null, so the two stay as callers set them.
   */
  public MembershipUser freshUser(Boolean freshUser) {
    this.freshUser = freshUser;
    return this;
  }

   /**
   * Determine the user is a new user or not. It means that the user does not have display name
   * @return freshUser
  **/
  @ApiModelProperty(value = "Determine the user is a new user or not. It means that the user does not have display name")
  public Boolean getFreshUser() {
    return freshUser;
  }

  public MembershipUser lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

   /**
   * The user last name
   * @return lastName
  **/
  @ApiModelProperty(value = "The user last name")
  public String getLastName() {
    return lastName;
  }

  public MembershipUser locked(Boolean locked) {
    this.locked = locked;
    return this;
  }

   /**
   * Determine the user is locked or not.
   * @return locked
  **/
  @ApiModelProperty(value = "Determine the user is locked or not.")
  public Boolean getLocked() {
    return locked;
  }

  public MembershipUser memberId(Long memberId) {
    this.memberId = memberId;
    return this;
  }

   /**
   * The member identify
   * @return memberId
  **/
  @ApiModelProperty(value = "The member identify")
  public Long getMemberId() {
    return memberId;
  }

  public MembershipUser packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

   /**
   * the package name for the user.
   * @return packageName
  **/
  @ApiModelProperty(value = "the package name for the user.")
  public String getPackageName() {
    return packageName;
  }

  public MembershipUser phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

   /**
   * The user&#39;s phone number
   * @return phoneNumber
  **/
  @ApiModelProperty(value = "The user's phone number")
  public String getPhoneNumber() {
    return phoneNumber;
  }

  public MembershipUser portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

   /**
   * The portrait url
   * @return portraitUrl
  **/
  @ApiModelProperty(value = "The portrait url")
  public String getPortraitUrl() {
    return portraitUrl;
  }

  public MembershipUser superFan(Boolean superFan) {
    this.superFan = superFan;
    return this;
  }

   /**
   * Determine the user is a super fan or not.
   * @return superFan
  **/
  @ApiModelProperty(value = "Determine the user is a super fan or not.")
  public Boolean getSuperFan() {
    return superFan;
  }

  public MembershipUser updatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

   /**
   * updated time in UTC format
   * @return updatedAt
  **/
  @ApiModelProperty(value = "updated time in UTC format")
  public DateTime getUpdatedAt() {
    return updatedAt;
  }

  public MembershipUser userId(Long userId) {
    this.userId = userId;
    return this;
  }

   /**
   * The user identify
   * @return userId
  **/
  @ApiModelProperty(value = "The user identify")
  public Long getUserId() {
    return userId;
  }

  /**
   * Two instances are equal only when both are exactly MembershipUser and every field pair passes
   * StringUtils.equal. Because the class test uses getClass rather than instanceof, a subclass
   * instance never equals a base one.
   */
  @Override
  public boolean equals(Object o) {
    // The same reference returns true before any field is compared.
    if (this == o) {
      return true;
    }
    // Null or any other runtime class returns false here, which also keeps the cast below from
    // throwing ClassCastException.
    if (o == null || MembershipUser.class != o.getClass()) {
      return false;
    }
    MembershipUser user = (MembershipUser) o;
    // The (Object) casts pass every field as Object, so each comparison goes through the
    // Object-typed StringUtils.equal whatever the field's declared type. The && chain stops at the
    // first pair that differs.
    return StringUtils.equal((Object)this.forumId, (Object)user.forumId) &&
            StringUtils.equal((Object)this.memberId, (Object)user.memberId) &&
            StringUtils.equal((Object)this.userId, (Object)user.userId) &&
            StringUtils.equal((Object)this.businessUserId, (Object)user.businessUserId) &&
            StringUtils.equal((Object)this.countryCode, (Object)user.countryCode) &&
            StringUtils.equal((Object)this.deviceUuid, (Object)user.deviceUuid) &&
            StringUtils.equal((Object)this.email, (Object)user.email) &&
            StringUtils.equal((Object)this.phoneNumber, (Object)user.phoneNumber) &&
            StringUtils.equal((Object)this.portraitUrl, (Object)user.portraitUrl) &&
            StringUtils.equal((Object)this.firstName, (Object)user.firstName) &&
            StringUtils.equal((Object)this.lastName, (Object)user.lastName) &&
            StringUtils.equal((Object)this.displayName, (Object)user.displayName) &&
            StringUtils.equal((Object)this.packageName, (Object)user.packageName) &&
            StringUtils.equal((Object)this.artist, (Object)user.artist) &&
            StringUtils.equal((Object)this.superFan, (Object)user.superFan) &&
            StringUtils.equal((Object)this.locked, (Object)user.locked) &&
            StringUtils.equal((Object)this.freshUser, (Object)user.freshUser) &&
            StringUtils.equal((Object)this.createdAt, (Object)user.createdAt) &&
            StringUtils.equal((Object)this.updatedAt, (Object)user.updatedAt);
  }

  /**
   * Feeds StringUtils.hash the same nineteen fields that equals compares, in the same order, so
   * instances that are equal by equals give it identical inputs.
   */
  @Override
  public int hashCode() {
    return StringUtils.hash(forumId, memberId, userId, businessUserId, countryCode, deviceUuid, email, phoneNumber, portraitUrl, firstName, lastName, displayName, packageName, artist, superFan, locked, freshUser, createdAt, updatedAt);
  }

  /**
   * Prints one line per field in declaration order, indented four spaces under the class header.
   * For example, with only forumId set to "f1", the first body line is "    forumId: f1" and every
   * other field line ends in null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipUser {\n");
    
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    memberId: ").append(toIndentedString(memberId)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    businessUserId: ").append(toIndentedString(businessUserId)).append("\n");
    sb.append("    countryCode: ").append(toIndentedString(countryCode)).append("\n");
    sb.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    phoneNumber: ").append(toIndentedString(phoneNumber)).append("\n");
    sb.append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    artist: ").append(toIndentedString(artist)).append("\n");
    sb.append("    superFan: ").append(toIndentedString(superFan)).append("\n");
    sb.append("    locked: ").append(toIndentedString(locked)).append("\n");
    sb.append("    freshUser: ").append(toIndentedString(freshUser)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    updatedAt: ").append(toIndentedString(updatedAt)).append("\n");
    // The closing brace has no trailing newline, so when a parent object's toString embeds this
    // text, the parent's own newline ends it cleanly.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal text null rather than being skipped, so every field line
    // appears even on an empty instance.
    if (o == null) {
      return "null";
    }
    // Each newline in the value's own text gets four spaces after it. A value "a\nb" becomes "a\n
    // b", so its later lines line up under the field name.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * The plain setters write the same public fields as the chained methods above; they return
   * nothing, so they cannot be chained.
   */
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setMemberId(Long memberId) {
    this.memberId = memberId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public void setBusinessUserId(String businessUserId) {
    this.businessUserId = businessUserId;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setArtist(Boolean artist) {
    this.artist = artist;
  }

  public void setSuperFan(Boolean superFan) {
    this.superFan = superFan;
  }

  public void setLocked(Boolean locked) {
    this.locked = locked;
  }

  public void setFreshUser(Boolean freshUser) {
    this.freshUser = freshUser;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public void setUpdatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
  }
}
