/*
 * Groups the superstar users of one post: a post ID and a list of DalbeViaSuperstar entries,
 * mapped to JSON keys by @SerializedName. Both fields start null. The list is created on the first
 * addSuperstarListItem call, or supplied through superstarList(...) or setSuperstarList(...).
 * Builder methods return this, and equals, hashCode and toString cover both fields, with toString
 * nesting each entry's own printout.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class DalbeViaSuperstarList {

    @SerializedName("postId")
    public Long postId = null;

    @SerializedName("superstarList")
    public List<DalbeViaSuperstar> superstarList = null;

    public DalbeViaSuperstarList postId(Long postId) {
        this.postId = postId;
        return this;
    }

    @ApiModelProperty("The ID of the post")
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public DalbeViaSuperstarList superstarList(List<DalbeViaSuperstar> superstarList) {
        this.superstarList = superstarList;
        return this;
    }

    /**
     * Creates an ArrayList when the list is still null, then appends the item; a null item is
     * appended as is. A list supplied earlier receives the item directly, because the field keeps
     * that reference.
     */
    public DalbeViaSuperstarList addSuperstarListItem(DalbeViaSuperstar superstarListItem) {
        if (this.superstarList == null) {
            this.superstarList = new ArrayList<DalbeViaSuperstar>();
        }
        this.superstarList.add(superstarListItem);
        return this;
    }

    @ApiModelProperty("")
    public List<DalbeViaSuperstar> getSuperstarList() {
        // Returns null until a list is set or an item is added, so callers that iterate it must
        // check for null first.
        return superstarList;
    }

    public void setSuperstarList(List<DalbeViaSuperstar> superstarList) {
        this.superstarList = superstarList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaSuperstarList dalbeViaSuperstarList = (DalbeViaSuperstarList) o;
        // Compares postId first and checks the list only when the IDs match.
        return StringUtils.equal(this.postId, dalbeViaSuperstarList.postId) &&
                StringUtils.equal(this.superstarList, dalbeViaSuperstarList.superstarList);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(postId, superstarList);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaSuperstarList {\n");

        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        sb.append("    superstarList: ").append(toIndentedString(superstarList)).append("\n");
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
        // Each line break in the list printout gains four spaces, so every DalbeViaSuperstar block
        // inside it sits one level under the superstarList label.
        return o.toString().replace("\n", "\n    ");
    }
}
