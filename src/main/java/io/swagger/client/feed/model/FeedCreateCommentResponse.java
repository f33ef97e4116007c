/*
 * Holds the result of a comment-creation call as three Gson-mapped parts: a numeric code, a
 * message and a data object that holds a comment id. Each part starts null, so any key the JSON
 * omits stays null and must be checked before code is unboxed or data is read. Fields can be set
 * directly, through chaining setters or through void setters. equals, hashCode and toString cover
 * all three, with the nested data printed indented under its label.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class FeedCreateCommentResponse   {
    /**
     * This is a boxed Integer, so unboxing it to int while it is still null throws
     * NullPointerException.
     */
    @SerializedName("code")
    public Integer code = null;

    @SerializedName("message")
    public String message = null;

    @SerializedName("data")
    public FeedCreateCommentResponseData data = null;

    public FeedCreateCommentResponse code(Integer code) {
        this.code = code;
        return this;
    }

    /**
     * code
     * @return code
     **/
    @ApiModelProperty(value = "code")
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public FeedCreateCommentResponse message(String message) {
        this.message = message;
        return this;
    }

    /**
     * message
     * @return message
     **/
    @ApiModelProperty(value = "message")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This returns this, so a response can be built in one chain, e.g. new
     * FeedCreateCommentResponse().code(0).data(d).
     */
    public FeedCreateCommentResponse data(FeedCreateCommentResponseData data) {
        this.data = data;
        return this;
    }

    /**
     * Get data
     * @return data
     **/
    @ApiModelProperty(value = "")
    public FeedCreateCommentResponseData getData() {
        return data;
    }

    public void setData(FeedCreateCommentResponseData data) {
        this.data = data;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedCreateCommentResponse.class != o.getClass()) {
            return false;
        }
        FeedCreateCommentResponse feedCreateCommentResponse = (FeedCreateCommentResponse) o;
        // All three fields must match. data is compared as one nested object through
        // StringUtils.equal.
        return StringUtils.equal(this.code, feedCreateCommentResponse.code) &&
                StringUtils.equal(this.message, feedCreateCommentResponse.message) &&
                StringUtils.equal(this.data, feedCreateCommentResponse.data);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, in the same order.
        return StringUtils.hash(code,message,data);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeedCreateCommentResponse {\n");

        sb.append("    code: ").append(toIndentedString(code)).append("\n");
        sb.append("    message: ").append(toIndentedString(message)).append("\n");
        // data's own toString spans several lines, e.g. "class FeedCreateCommentResponseData {\n
        // commentId: 7\n}". toIndentedString pushes its inner lines four spaces deeper.
        sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
