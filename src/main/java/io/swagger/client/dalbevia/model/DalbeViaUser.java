/*
 * Holds one user's profile fields as a Gson-mapped data object, with each field tied to a JSON key
 * by @SerializedName. Every field starts with a non-null default. A value can be changed through
 * its public field, through a fluent setter that returns the object for chaining, or through a
 * void setter. equals and hashCode both walk the same six fields, in the same order, through
 * StringUtils, and toString prints them one per line using toIndentedString so nested multi-line
 * values stay aligned.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class DalbeViaUser {
    /**
     * The fields are public, so callers can skip the setters entirely. Each initializer is the
     * value an instance keeps until something overwrites it. That includes Gson filling the object
     * from JSON that lacks the key, because the class has a no-argument constructor that runs
     * these initializers.
     */
    @SerializedName("memberAppProfileId")
    public Long memberAppProfileId = 11469315L;

    @SerializedName("displayName")
    public String displayName = "Guest";

    @SerializedName("userIcon")
    public String userIcon = "https://localhost/default_usericon.png";

    /**
     * This is a Boolean box rather than a boolean, so null can still be stored through the setters
     * even though the default is false.
     */
    @SerializedName("isArtist")
    public Boolean isArtist = false;

    @SerializedName("isSuperfan")
    public Boolean isSuperfan = false;

    /**
     * This is a boxed Integer like the id above, but it starts at 0 rather than null, so unboxing
     * a fresh instance's count is safe.
     */
    @SerializedName("superstarCount")
    public Integer superstarCount = 0;

    /**
     * The fluent setters return this so calls chain, e.g. new
     * DalbeViaUser().displayName("A").isArtist(true). The set... methods store the same value but
     * return nothing.
     */
    public DalbeViaUser memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    /**
     * The Id of the user.
     *
     * @return memberAppProfileId
     **/
    @ApiModelProperty("The Id of the user.")


    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public DalbeViaUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * The display name of the user.
     *
     * @return displayName
     **/
    @ApiModelProperty("The display name of the user.")


    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DalbeViaUser userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    /**
     * The icon of the user.
     *
     * @return userIcon
     **/
    @ApiModelProperty("The icon of the user.")


    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public DalbeViaUser isArtist(Boolean isArtist) {
        this.isArtist = isArtist;
        return this;
    }

    /**
     * Indicate whether the user is an artist
     *
     * @return isArtist
     **/
    @ApiModelProperty("Indicate whether the user is an artist")


    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public DalbeViaUser isSuperfan(Boolean isSuperfan) {
        this.isSuperfan = isSuperfan;
        return this;
    }

    /**
     * Indicate whether the user is a superfan
     *
     * @return isSuperfan
     **/
    @ApiModelProperty("Indicate whether the user is a superfan")


    public Boolean getIsSuperfan() {
        return isSuperfan;
    }

    public void setIsSuperfan(Boolean isSuperfan) {
        this.isSuperfan = isSuperfan;
    }

    public DalbeViaUser superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }

    /**
     * The superstar count for this user in this post
     *
     * @return superstarCount
     **/
    @ApiModelProperty("The superstar count for this user in this post")


    public Integer getSuperstarCount() {
        return superstarCount;
    }

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // This uses getClass() rather than instanceof, so a subclass instance never equals a
        // DalbeViaUser.
        if (o == null || DalbeViaUser.class != o.getClass()) {
            return false;
        }
        DalbeViaUser dalbeViaUser = (DalbeViaUser) o;
        // Two users are equal only when all six fields match pairwise under StringUtils.equal. The
        // && chain stops at the first mismatch, so later fields are not compared once one differs.
        return StringUtils.equal(this.memberAppProfileId, dalbeViaUser.memberAppProfileId) &&
                StringUtils.equal(this.displayName, dalbeViaUser.displayName) &&
                StringUtils.equal(this.userIcon, dalbeViaUser.userIcon) &&
                StringUtils.equal(this.isArtist, dalbeViaUser.isArtist) &&
                StringUtils.equal(this.isSuperfan, dalbeViaUser.isSuperfan) &&
                StringUtils.equal(this.superstarCount, dalbeViaUser.superstarCount);
    }

    @Override
    public int hashCode() {
        // This passes exactly the fields that equals compares, in the same order, so hashing stays
        // tied to the equality rule. Adding a field means updating equals, hashCode and toString
        // together.
        return StringUtils.hash(memberAppProfileId,displayName,userIcon,isArtist,isSuperfan,superstarCount);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // For a fresh instance the output starts with this header, then has lines such as "
        // displayName: Guest" and "    isArtist: false", one per field, and closes with "}".
        sb.append("class DalbeViaUser {\n");

        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    isArtist: ").append(toIndentedString(isArtist)).append("\n");
        sb.append("    isSuperfan: ").append(toIndentedString(isSuperfan)).append("\n");
        sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the word null, so toString works even after a setter stored null.
        if (o == null) {
            return "null";
        }
        // This indents every line after the first by four more spaces. For example, "class X {\n
        // a: 1\n}" becomes "class X {\n        a: 1\n    }", which keeps a nested value aligned
        // under its field label.
        return o.toString().replace("\n", "\n    ");
    }

}
