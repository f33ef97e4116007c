/*
 * Describes one user in a post's superstar list: profile ID, superstar count, nick name, icon
 * path, a superfan flag, and the ID of their last comment. Each field maps to a JSON key by
 * @SerializedName, and DalbeViaSuperstarList holds these objects in its list. Builder methods
 * return this so several can be chained after new, while setters store the same values without
 * returning anything. equals and hashCode take the same six fields, and toString prints each field
 * on its own indented line.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class DalbeViaSuperstar {

    /**
     * Unlike DalbeViaReply, the IDs and counts here default to null. Unboxing an unset superstar or
     * memberAppProfileId into a primitive throws NullPointerException.
     */
    @SerializedName("memberAppProfileId")
    public Long memberAppProfileId = null;

    @SerializedName("superstar")
    public Integer superstar = null;

    @SerializedName("nickName")
    public String nickName = null;

    @SerializedName("userIcon")
    public String userIcon = null;

    /**
     * superfan is the only field with a non-null default, so an unset user reads as not a superfan
     * rather than null. Passing null to superfan(...) or setSuperfan(...) still stores null.
     */
    @SerializedName("superfan")
    public Boolean superfan = false;

    /**
     * Starts null, so a user built with new holds no value here at all, not the 0 that the
     * property description gives for a user without comments. Readers must handle both null and 0.
     */
    @SerializedName("lastCommentId")
    public Long lastCommentId = null;

    public DalbeViaSuperstar memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    @ApiModelProperty("The memberAppProfile ID of the user.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public DalbeViaSuperstar superstar(Integer superstar) {
        this.superstar = superstar;
        return this;
    }

    @ApiModelProperty("The superstar count of the user.")
    public Integer getSuperstar() {
        return superstar;
    }

    public void setSuperstar(Integer superstar) {
        this.superstar = superstar;
    }

    /**
     * nickName and userIcon are stored exactly as given, with no trimming and no check for empty
     * strings.
     */
    public DalbeViaSuperstar nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @ApiModelProperty("The nick name of the user.")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public DalbeViaSuperstar userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    @ApiModelProperty("The icon resource path of the user.")
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public DalbeViaSuperstar superfan(Boolean superfan) {
        this.superfan = superfan;
        return this;
    }

    @ApiModelProperty("Indicate whether the user is a superfan")
    public Boolean getSuperfan() {
        return superfan;
    }

    public void setSuperfan(Boolean superfan) {
        this.superfan = superfan;
    }

    public DalbeViaSuperstar lastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
        return this;
    }

    @ApiModelProperty("The user last comment id in this feed, or 0 if hasn't any comment.")
    public Long getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaSuperstar dalbeViaSuperstar = (DalbeViaSuperstar) o;
        // Compares the six fields in declared order and stops at the first one StringUtils.equal
        // rejects.
        return StringUtils.equal(this.memberAppProfileId, dalbeViaSuperstar.memberAppProfileId) &&
                StringUtils.equal(this.superstar, dalbeViaSuperstar.superstar) &&
                StringUtils.equal(this.nickName, dalbeViaSuperstar.nickName) &&
                StringUtils.equal(this.userIcon, dalbeViaSuperstar.userIcon) &&
                StringUtils.equal(this.superfan, dalbeViaSuperstar.superfan) &&
                StringUtils.equal(this.lastCommentId, dalbeViaSuperstar.lastCommentId);
    }

    @Override
    public int hashCode() {
        // Takes the same six fields as equals, in the same order, so a field added to equals must
        // be added here too.
        return StringUtils.hash(memberAppProfileId, superstar, nickName, userIcon, superfan, lastCommentId);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaSuperstar {\n");

        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    superstar: ").append(toIndentedString(superstar)).append("\n");
        sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    superfan: ").append(toIndentedString(superfan)).append("\n");
        sb.append("    lastCommentId: ").append(toIndentedString(lastCommentId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null fields, the default for most of this class, print as the text null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
