/*
 * Models a translation response: a numeric code, a message and one FeedMessageContext in data that
 * carries the message text and its translated copy. Each field is tied to its JSON key by
 * @SerializedName. Fields are set whole through void setters or chained methods that return this;
 * there is no add helper because data is a single object. equals, hashCode and toString walk code,
 * message and data in that order.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class FeedGetTranslationResponse {
  
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    /**
     * Null until set. Its toString output spans several lines, which is why toIndentedString
     * re-indents it here.
     */
    @SerializedName("data")
    public FeedMessageContext data = null;


    /**
     * Null prints as null. Otherwise each newline is followed by four spaces, so the nested
     * FeedMessageContext's multi-line toString nests one level deeper.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public FeedGetTranslationResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public FeedGetTranslationResponse data(FeedMessageContext data) {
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
    public FeedMessageContext getData() {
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
        // Hashes the same three fields that equals compares, so equal responses share a hash code.
        return StringUtils.hash(code, message, data);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(FeedMessageContext data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedGetTranslationResponse {\n", "    code: ");
        StringUtil.append(sub, this.toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    data: ");
        return StringUtil.finish(sub, this.toIndentedString(this.data), "\n", "}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match rules out subclasses and null before the cast.
        if (o == null || FeedGetTranslationResponse.class != o.getClass()) {
            return false;
        }
        FeedGetTranslationResponse other = (FeedGetTranslationResponse) o;
        return StringUtils.equal(code, other.code) && StringUtils.equal(message, other.message) && StringUtils.equal(data, other.data);
    }

    public FeedGetTranslationResponse message(String message) {
        this.message = message;
        return this;
    }
}
