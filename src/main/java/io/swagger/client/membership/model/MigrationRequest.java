/*
 * Bundles the identifiers for a migration with a nested ServiceTicketRequest, as Gson maps them
 * from appId, memberId, memberAppProfileId and request. All four fields start as null, and each
 * has a fluent method returning this and a plain setter. equals and hashCode pass the four fields
 * to StringUtils in the same order, and toString prints the nested request through its own
 * toString.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MigrationRequest {

    @SerializedName("appId")
    public Long appId = null;

    @SerializedName("memberId")
    public Long memberId = null;

    @SerializedName("memberAppProfileId")
    public Long memberAppProfileId = null;

    @SerializedName("request")
    public ServiceTicketRequest request = null;

    /**
     * For a nested value whose text is "A {\n    b\n}", the result is "A {\n        b\n    }", so
     * its lines sit one level deeper than this object's fields.
     */
    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    public MigrationRequest appId(Long appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) { return true; }

        if ((other == null) || (MigrationRequest.class != other.getClass())) { return false; }

        MigrationRequest migrationRequest = (MigrationRequest)other;
        // Returns false at the first differing field among the three identifiers and the request,
        // otherwise true. For example, the same appId and memberId but a different
        // memberAppProfileId makes two requests unequal.
        return (!StringUtils.equal(this.appId, migrationRequest.appId)) ||
                (!StringUtils.equal(this.memberId, migrationRequest.memberId)) ||
                (!StringUtils.equal(this.memberAppProfileId, migrationRequest.memberAppProfileId)) ||
                (!StringUtils.equal(this.request, migrationRequest.request)) ? false : result;
    }

    /**
     * An id represent a specified app.
     *
     * @return appId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified app.")
    public Long getAppId() {
        return appId;
    }

    /**
     * An id represent a specified memebr's profile on a specified app.
     *
     * @return memberAppProfileId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified memebr's profile on a specified app.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    /**
     * An id represent a specified memebr.
     *
     * @return memberId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified memebr.")
    public Long getMemberId() {
        return memberId;
    }

    /**
     * Get request
     *
     * @return request
     **/
    @ApiModelProperty(required = true, value = "")
    public ServiceTicketRequest getRequest() {
        return request;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, in the same order, so equal requests hash alike;
        // adding a field means updating both methods.
        return StringUtils.hash(this.appId, memberId, memberAppProfileId, request);
    }

    public MigrationRequest memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    public MigrationRequest memberId(Long memberId) {
        this.memberId = memberId;
        return this;
    }

    /**
     * Stores the given reference itself, so later changes to that request object show through this
     * one.
     */
    public MigrationRequest request(ServiceTicketRequest request) {
        this.request = request;
        return this;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setRequest(ServiceTicketRequest request) {
        this.request = request;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("class MigrationRequest {\n");
        stringBuilder.append("    appId: ").append(toIndentedString(this.appId)).append("\n");
        stringBuilder.append("    memberId: ").append(toIndentedString(this.memberId)).append("\n");
        stringBuilder.append("    memberAppProfileId: ").append(toIndentedString(this.memberAppProfileId)).append("\n");
        // The nested request's text follows the label on the same line, with its later lines
        // indented.
        stringBuilder.append("    request: ").append(toIndentedString(this.request)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
