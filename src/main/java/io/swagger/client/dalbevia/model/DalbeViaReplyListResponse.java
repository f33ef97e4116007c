/*
 * Wraps a list of DalbeViaReply objects together with two values about the current user, for Gson
 * to map to and from JSON by the @SerializedName keys. The list starts null and is created on the
 * first addReplyListItem call, while selfBoosted and selfSuperstarCount start at false and 0.
 * Builder methods return this for chaining. equals, hashCode and toString each cover all three
 * fields, and toString prints each reply through its own indented toString.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply list for one page or request. selfBoosted and selfSuperstarCount repeat, at list
 * level, the fields that DalbeViaReplyMeta holds for each reply.
 */
public class DalbeViaReplyListResponse {

    @SerializedName("replyList")
    public List<DalbeViaReply> replyList = null;

    @SerializedName("selfBoosted")
    public Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    public Integer selfSuperstarCount = 0;

    public DalbeViaReplyListResponse replyList(List<DalbeViaReply> replyList) {
        this.replyList = replyList;
        return this;
    }

    /**
     * Creates an ArrayList on first use if the list is still null, then appends the item. After
     * replyList(...) or setReplyList(...), the item goes into the caller's own list object,
     * because the field holds that same reference. A list that rejects add throws here.
     */
    public DalbeViaReplyListResponse addReplyListItem(DalbeViaReply replyListItem) {
        if (this.replyList == null) {
            this.replyList = new ArrayList<DalbeViaReply>();
        }
        this.replyList.add(replyListItem);
        return this;
    }

    @ApiModelProperty("The list of the replies")
    public List<DalbeViaReply> getReplyList() {
        // Returns the stored list itself, not a copy, so changes made through it change this
        // response.
        return replyList;
    }

    public void setReplyList(List<DalbeViaReply> replyList) {
        this.replyList = replyList;
    }

    public DalbeViaReplyListResponse selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    @ApiModelProperty("Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public DalbeViaReplyListResponse selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    @ApiModelProperty("The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaReplyListResponse dalbeViaReplyListResponse = (DalbeViaReplyListResponse) o;
        // Compares replyList, then selfBoosted, then selfSuperstarCount, and stops at the first
        // pair StringUtils.equal rejects.
        return StringUtils.equal(this.replyList, dalbeViaReplyListResponse.replyList) &&
                StringUtils.equal(this.selfBoosted, dalbeViaReplyListResponse.selfBoosted) &&
                StringUtils.equal(this.selfSuperstarCount, dalbeViaReplyListResponse.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(replyList, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaReplyListResponse {\n");

        sb.append("    replyList: ").append(toIndentedString(replyList)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // A multi-line printout of the reply list gets four extra spaces after each line break, so
        // each nested DalbeViaReply block sits under the replyList label.
        return o.toString().replace("\n", "\n    ");
    }
}
