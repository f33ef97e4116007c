/*
 * Models a response that groups star users under string keys: data maps each key to a list of
 * FeedStarUser entries, alongside a numeric code and a message. Each field is mapped to its JSON
 * key by @SerializedName. The map is built either whole through setData or data, or entry by entry
 * through putDataItem. equals, hashCode and toString cover code, message and data in that order.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedGetStarUsersByPostIdsResponse {
  
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    /**
     * Null until set or until the first putDataItem call. Each value is a whole list, not a single
     * user.
     */
    @SerializedName("data")
    public Map<String, List<FeedStarUser>> data = null;


    /**
     * Null prints as null. For other values each newline is followed by four spaces, so the map's
     * multi-line text stays indented under data.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public FeedGetStarUsersByPostIdsResponse code(Integer code) {
        this.code = code;
        return this;
    }

    public FeedGetStarUsersByPostIdsResponse data(Map<String, List<FeedStarUser>> data) {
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
    public Map<String, List<FeedStarUser>> getData() {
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

    public FeedGetStarUsersByPostIdsResponse message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Creates a HashMap on first use so a fresh instance can be filled entry by entry. A repeated
     * key replaces the earlier list rather than merging into it; for example, putting key p1 with
     * [a] and then p1 with [b] leaves only [b].
     */
    public FeedGetStarUsersByPostIdsResponse putDataItem(String key, List<FeedStarUser> dataItem) {
        if (this.data == null) {
            this.data = new HashMap<>();
        }
        this.data.put(key, dataItem);
        return this;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Map<String, List<FeedStarUser>> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedGetStarUsersByPostIdsResponse {\n", "    code: ");
        StringUtil.append(sub, this.toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    data: ");
        return StringUtil.finish(sub, this.toIndentedString(this.data), "\n", "}");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes exactly, so null and subclass instances both return false.
        if (o == null || FeedGetStarUsersByPostIdsResponse.class != o.getClass()) {
            return false;
        }
        FeedGetStarUsersByPostIdsResponse other = (FeedGetStarUsersByPostIdsResponse) o;
        return StringUtils.equal(code, other.code) && StringUtils.equal(message, other.message) && StringUtils.equal(data, other.data);
    }
}
