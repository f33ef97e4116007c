/*
 * Holds a member's own account record as Gson maps it: identifiers, names, contact details,
 * picture and country code. Every field is nullable because each starts as null. Each of the
 * eleven fields has both a fluent method that returns this and a plain setter. equals, hashCode
 * and toString each walk all eleven fields in the same order.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MemberMe {

    @SerializedName("id")
    public String id = null;

    @SerializedName("memberId")
    public Long memberId = null;

    @SerializedName("idProvider")
    public Integer idProvider = null;

    @SerializedName("nickName")
    public String nickName = null;

    @SerializedName("firstName")
    public String firstName = null;

    @SerializedName("lastName")
    public String lastName = null;

    @SerializedName("email")
    public String email = null;

    @SerializedName("phone")
    public String phone = null;

    @SerializedName("picture")
    public String picture = null;

    @SerializedName("countryCode")
    public String countryCode = null;

    /**
     * Kept separate from id and memberId; equality needs all three to match.
     */
    @SerializedName("socialId")
    public String socialId = null;

    /**
     * Indents each continuation line of a value's text by four spaces and prints null as the word
     * "null", so toString can show unset fields without failing.
     */
    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    /**
     * Fluent setter: it assigns the field and returns the same instance, so calls can be chained,
     * as in new MemberMe().firstName(first).lastName(last).
     */
    public MemberMe countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public MemberMe email(String email) {
        this.email = email;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        // Starts true and is returned only when every field comparison below matches.
        boolean result = true;
        if (this == other) { return true; }

        // Because this compares exact classes, a subclass instance is never equal to a plain
        // MemberMe by this method.
        if ((other == null) || (MemberMe.class != other.getClass())) { return false; }

        MemberMe memberMe = (MemberMe)other;
        // Checks the eleven fields in declaration order and yields false at the first mismatch.
        // For example, two records with the same memberId but different email are unequal, so
        // memberId alone does not decide equality here.
        return (!StringUtils.equal(this.id, memberMe.id)) ||
                (!StringUtils.equal(this.memberId, memberMe.memberId)) ||
                (!StringUtils.equal(this.idProvider, memberMe.idProvider)) ||
                (!StringUtils.equal(this.nickName, memberMe.nickName)) ||
                (!StringUtils.equal(this.firstName, memberMe.firstName)) ||
                (!StringUtils.equal(this.lastName, memberMe.lastName)) ||
                (!StringUtils.equal(this.email, memberMe.email)) ||
                (!StringUtils.equal(this.phone, memberMe.phone)) ||
                (!StringUtils.equal(this.picture, memberMe.picture)) ||
                (!StringUtils.equal(this.countryCode, memberMe.countryCode)) ||
                (!StringUtils.equal(this.socialId, memberMe.socialId)) ? false : result;
    }

    public MemberMe firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    /**
     * the member's citizenship
     *
     * @return countryCode
     **/
    @ApiModelProperty("the member's citizenship")
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * a member's email
     *
     * @return email
     **/
    @ApiModelProperty("a member's email")
    public String getEmail() {
        return email;
    }

    /**
     * a member's first name
     *
     * @return firstName
     **/
    @ApiModelProperty("a member's first name")
    public String getFirstName() {
        return firstName;
    }

    /**
     * a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's facebook id 3. own account >> a user-defined account under specified naming rules
     *
     * @return id
     **/
    @ApiModelProperty("a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's facebook id 3. Examplesoft >> a user-defined account under specified naming rules")
    public String getId() {
        return id;
    }

    /**
     * a 3rd platform where is a user's ID come from. 0=fb, 1=google
     *
     * @return idProvider
     **/
    @ApiModelProperty("a 3rd platform where is a user's ID come from. 0=fb, 1=google")
    public Integer getIdProvider() {
        return idProvider;
    }

    /**
     * a member's last name
     *
     * @return lastName
     **/
    @ApiModelProperty("a member's last name")
    public String getLastName() {
        return lastName;
    }

    /**
     * The identifier of the member
     *
     * @return memberId
     **/
    @ApiModelProperty("The identifier of the member")
    public Long getMemberId() {
        return memberId;
    }

    /**
     * a member's nick name
     *
     * @return nickName
     **/
    @ApiModelProperty("a member's nick name")
    public String getNickName() {
        return nickName;
    }

    /**
     * a member's cell phone number
     *
     * @return phone
     **/
    @ApiModelProperty("a member's cell phone number")
    public String getPhone() {
        return phone;
    }

    /**
     * a member's picture
     *
     * @return picture
     **/
    @ApiModelProperty("a member's picture")
    public String getPicture() {
        return picture;
    }

    /**
     * unique identifier from third party connecton.
     *
     * @return socialId
     **/
    @ApiModelProperty("unique identifier from third party connecton.")
    public String getSocialId() {
        return socialId;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so any field added to one method
        // must be added to the other to keep equal objects hashing alike.
        return StringUtils.hash(id, memberId, idProvider, this.nickName, this.firstName,
               this.lastName, this.email, this.phone, this.picture, this.countryCode, this.socialId);
    }

    /**
     * Assigns the provider-supplied text identifier only; memberId and socialId are set
     * independently.
     */
    public MemberMe id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Accepts null, which leaves the provider code unset.
     */
    public MemberMe idProvider(Integer idProvider) {
        this.idProvider = idProvider;
        return this;
    }

    public MemberMe lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * Takes a boxed Long, so passing null clears the identifier.
     */
    public MemberMe memberId(Long memberId) {
        this.memberId = memberId;
        return this;
    }

    public MemberMe nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public MemberMe phone(String phone) {
        this.phone = phone;
        return this;
    }

    public MemberMe picture(String picture) {
        this.picture = picture;
        return this;
    }

    /**
     * Plain setter with the same effect as the fluent countryCode method but without a return
     * value, in the JavaBean form.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdProvider(Integer idProvider) {
        this.idProvider = idProvider;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public MemberMe socialId(String socialId) {
        this.socialId = socialId;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Output begins with the class-name line, then one indented "name: value" line per field
        // in declaration order, and ends with a closing brace. An empty record prints every value
        // as null.
        stringBuilder.append("class MemberMe {\n");

        stringBuilder.append("    id: ").append(toIndentedString(this.id)).append("\n");
        stringBuilder.append("    memberId: ").append(toIndentedString(this.memberId)).append("\n");
        stringBuilder.append("    idProvider: ").append(toIndentedString(this.idProvider)).append("\n");
        stringBuilder.append("    nickName: ").append(toIndentedString(this.nickName)).append("\n");
        stringBuilder.append("    firstName: ").append(toIndentedString(this.firstName)).append("\n");
        stringBuilder.append("    lastName: ").append(toIndentedString(this.lastName)).append("\n");
        stringBuilder.append("    email: ").append(toIndentedString(this.email)).append("\n");
        stringBuilder.append("    phone: ").append(toIndentedString(this.phone)).append("\n");
        stringBuilder.append("    picture: ").append(toIndentedString(this.picture)).append("\n");
        stringBuilder.append("    countryCode: ").append(toIndentedString(this.countryCode)).append("\n");
        stringBuilder.append("    socialId: ").append(toIndentedString(this.socialId)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
