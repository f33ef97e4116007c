/*
 * Models the response that lists users who starred a post: a numeric code, a message and a list of
 * FeedStarUser entries, each mapped to its JSON key by @SerializedName. Instances are filled field
 * by field through void setters or fluently through chained methods that return this. addDataItem
 * grows the list one user at a time. equals, hashCode and toString all use the same three fields.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class FeedGetStarUsersByPostIdResponse {
  
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    /**
     * Null until set or until the first addDataItem call, so readers of getData must allow for
     * null.
     */
    @SerializedName("data")
    public List<FeedStarUser> data = null;


    /**
     * Null prints as null. Otherwise each newline in the value's text is followed by four spaces,
     * so a multi-line list printout lines up under the data label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Allocates an ArrayList on first use. If data already refers to a list given to setData or
     * data, the item is appended to that shared list and the caller sees the change.
     */
    public FeedGetStarUsersByPostIdResponse addDataItem(FeedStarUser dataItem) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(dataItem);
        return this;
    }

    public FeedGetStarUsersByPostIdResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public FeedGetStarUsersByPostIdResponse data(List<FeedStarUser> data) {
        this.data = data;
        return this;
    }

    /**
     * Get code
     *
     * @return code
    */
    @ApiModelProperty(value = "code")
    public Integer getCode() {
        return code;
    }

    /**
     * Get data
     *
     * @return data
    */
    @ApiModelProperty(value = "")
    public List<FeedStarUser> getData() {
        return data;
    }

    /**
     * Get message
     *
     * @return message
    */
    @ApiModelProperty(value = "message")
    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(code, message, data);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<FeedStarUser> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedGetStarUsersByPostIdResponse {\n", "    code: ");
        StringUtil.append(sub, this.toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    data: ");
        return StringUtil.finish(sub, this.toIndentedString(this.data), "\n", "}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class check, so a subclass with identical fields still compares unequal.
        if (o == null || FeedGetStarUsersByPostIdResponse.class != o.getClass()) {
            return false;
        }
        FeedGetStarUsersByPostIdResponse other = (FeedGetStarUsersByPostIdResponse) o;
        return StringUtils.equal(code, other.code) && StringUtils.equal(message, other.message) && StringUtils.equal(data, other.data);
    }

    public FeedGetStarUsersByPostIdResponse message(String message) {
        this.message = message;
        return this;
    }
}
