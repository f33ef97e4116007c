/*
 * Models a reply-list response with three JSON-mapped fields: a numeric code, a message and a list
 * of FeedReply items. Each @SerializedName ties a public field to its JSON key for Gson. Callers
 * read the fields through getters. They build instances with void setters or with the same-named
 * chained methods that return this. equals, hashCode and toString all cover the same three fields,
 * which keeps the equals and hashCode contract.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class FeedGetRepliesResponse {
  
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    @SerializedName("data")
    public List<FeedReply> data = null;


    /**
     * Turns a field into text for toString. Null prints as the word null. Otherwise every newline
     * gains four spaces so a nested model's multi-line output stays indented; for example, "a\nb"
     * becomes "a\n    b".
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates the list lazily, so items can be added to a fresh instance whose data is still null.
     * Once data holds a list passed in through setData or data, new items go into that same
     * caller-owned list.
     */
    public FeedGetRepliesResponse addDataItem(FeedReply dataItem) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(dataItem);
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
    public List<FeedReply> getData() {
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

    public void setData(List<FeedReply> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedGetRepliesResponse {\n", "    code: ");
        StringUtil.append(sub, this.toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    data: ");
        return StringUtil.finish(sub, this.toIndentedString(this.data), "\n", "}");
    }

    public FeedGetRepliesResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public FeedGetRepliesResponse data(List<FeedReply> data) {
        this.data = data;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match, so a subclass instance is never equal to this type even when
        // its fields match.
        if (o == null || FeedGetRepliesResponse.class != o.getClass()) {
            return false;
        }
        FeedGetRepliesResponse other = (FeedGetRepliesResponse) o;
        return StringUtils.equal(code, other.code) && StringUtils.equal(message, other.message) && StringUtils.equal(data, other.data);
    }

    public FeedGetRepliesResponse message(String message) {
        this.message = message;
        return this;
    }
}
