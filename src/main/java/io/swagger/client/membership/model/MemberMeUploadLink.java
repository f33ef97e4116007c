/*
 * Describes where to upload a resource and which headers the upload needs, as Gson maps them. The
 * header list starts empty so headers can be appended one by one, while uploadRequiredHeaders(...)
 * and the setter swap in a whole list instead. equals, hashCode and toString use both fields.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class MemberMeUploadLink {

    @SerializedName("uploadLink")
    public String uploadLink = null;

    @SerializedName("uploadRequiredHeaders")
    public List<String> uploadRequiredHeaders = new ArrayList<String>();

    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    /**
     * Adds to the list currently held, so it needs that list to be non-null. After a caller
     * replaces it with another list, headers go into that list.
     */
    public MemberMeUploadLink addUploadRequiredHeadersItem(String header) {
        this.uploadRequiredHeaders.add(header);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) { return true; }

        if ((other == null) || (MemberMeUploadLink.class != other.getClass())) { return false; }

        MemberMeUploadLink memberMeUploadLink = (MemberMeUploadLink)other;
        // Returns false if either the link or the header list differs, otherwise true; the list is
        // compared through StringUtils.equal.
        return (!StringUtils.equal(this.uploadLink, memberMeUploadLink.uploadLink)) ||
                (!StringUtils.equal(this.uploadRequiredHeaders, memberMeUploadLink.uploadRequiredHeaders)) ? false : result;
    }

    /**
     * The resource upload destination.
     *
     * @return uploadLink
     **/
    @ApiModelProperty(required = true, value = "The resource upload destination.")
    public String getUploadLink() {
        return uploadLink;
    }

    /**
     * The list of upload resource required headers.
     *
     * @return uploadRequiredHeaders
     **/
    @ApiModelProperty(required = true, value = "The list of upload resource required headers.")
    public List<String> getUploadRequiredHeaders() {
        // Returns the held list itself, so changes made through it alter this object and its hash
        // code.
        return uploadRequiredHeaders;
    }

    @Override
    public int hashCode() { return StringUtils.hash(uploadLink, uploadRequiredHeaders); }

    public void setUploadLink(String uploadLink) {
        this.uploadLink = uploadLink;
    }

    public void setUploadRequiredHeaders(List<String> uploadRequiredHeaders) {
        this.uploadRequiredHeaders = uploadRequiredHeaders;
    }

    @Override
    public String toString() {
        // StringBuilder用于获取字符串操作的缓存区
        final StringBuilder stringBuilder = new StringBuilder();

        // 向stringBuilder中添加数据。
        stringBuilder.append("class MemberMeUploadLink {\n");
        stringBuilder.append("    uploadLink: ").append(toIndentedString(uploadLink)).append("\n");
        stringBuilder.append("    uploadRequiredHeaders: ").append(toIndentedString(uploadRequiredHeaders)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    public MemberMeUploadLink uploadLink(String uploadLink) {
        this.uploadLink = uploadLink;
        return this;
    }

    public MemberMeUploadLink uploadRequiredHeaders(List<String> uploadRequiredHeaders) {
        this.uploadRequiredHeaders = uploadRequiredHeaders;
        return this;
    }

}
