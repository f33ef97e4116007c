/*
 * Models a single-reply response: a numeric code, a message and one FeedReply in data, each tied
 * to its JSON key through @SerializedName. Unlike the list responses it has no add helper, because
 * data is one object set whole through setData or the chained data method. Fields stay null until
 * set. equals, hashCode and toString all walk code, message and data in that order.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class FeedGetReplyResponse {
  
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    @SerializedName("data")
    public FeedReply data = null;


    /**
     * Null becomes the text null. Otherwise each newline in the value's toString is followed by
     * four spaces, so the nested FeedReply prints indented under the data label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public FeedGetReplyResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public FeedGetReplyResponse data(FeedReply data) {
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
    public FeedReply getData() {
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

    /**
     * Hashes exactly the fields that equals compares, so two equal instances give the same hash.
     */
    @Override
    public int hashCode() {
        return StringUtils.hash(code, message, data);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(FeedReply data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedGetReplyResponse {\n", "    code: ");
        StringUtil.append(sub, this.toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    data: ");
        return StringUtil.finish(sub, this.toIndentedString(this.data), "\n", "}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison rejects subclasses as well as null before the cast below.
        if (o == null || FeedGetReplyResponse.class != o.getClass()) {
            return false;
        }
        FeedGetReplyResponse other = (FeedGetReplyResponse) o;
        return StringUtils.equal(code, other.code) && StringUtils.equal(message, other.message) && StringUtils.equal(data, other.data);
    }

    public FeedGetReplyResponse message(String message) {
        this.message = message;
        return this;
    }
}
