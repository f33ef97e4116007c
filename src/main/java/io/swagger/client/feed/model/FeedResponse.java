/*
 * Carries an error body: a numeric code, a message, an optional stack trace and a free-form
 * arguments value, all read and written by Gson under the keys in the @SerializedName annotations.
 * Fields are public and can also be set through void setters or through chaining methods that
 * return this. The equals, hashCode and toString methods cover the same four fields in the same
 * order, which must stay in step when fields change.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the error body")
public class FeedResponse {
    @SerializedName("code")
    public Integer code = null;
    @SerializedName("message")
    public String message = null;
    @SerializedName("stackTrace")
    public String stackTrace = null;
    /**
     * Declared as Object, so its runtime type is whatever the deserializer builds for the JSON
     * value, such as a map for an object like the example on getArguments; equality and hashing of
     * a response then depend on that built type.
     */
    @SerializedName("arguments")
    public Object arguments = null;

    public FeedResponse arguments(Object arguments) {
        this.arguments = arguments;
        return this;
    }

    public FeedResponse code(Integer code) {
        this.code = code;
        return this;
    }

    /**
     * Equal only for the exact same class and when code, message, stackTrace and arguments all
     * match under StringUtils.equal; the class check also rejects null before the cast.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedResponse.class != o.getClass()) {
            return false;
        }
        FeedResponse response = (FeedResponse) o;
        return StringUtils.equal((Object) this.code, (Object) response.code) && StringUtils.equal((Object) this.message, (Object) response.message) && StringUtils.equal((Object) this.stackTrace, (Object) response.stackTrace) && StringUtils.equal(this.arguments, response.arguments);
    }

    @ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
    public Object getArguments() {
        return this.arguments;
    }

    @ApiModelProperty("code")
    public Integer getCode() {
        return this.code;
    }

    @ApiModelProperty("message")
    public String getMessage() {
        return this.message;
    }

    @ApiModelProperty("The detail stack trace message for debug purpose. The property is not shown on producion site.")
    public String getStackTrace() {
        return this.stackTrace;
    }

    /**
     * Uses the same four fields as equals, so equal responses hash alike.
     */
    @Override
    public int hashCode() {
        return StringUtils.hash(this.code, this.message, this.stackTrace, this.arguments);
    }

    public FeedResponse message(String message) {
        this.message = message;
        return this;
    }

    public void setArguments(Object arguments) {
        this.arguments = arguments;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public FeedResponse stackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public String toString() {
        // Writes one labelled line per field; a multi-line stackTrace is indented by
        // toIndentedString so its later lines stay inside the braces of the dump.
        StringBuilder builder = StringUtil.begin("class FeedResponse {\n", "    code: ");
        StringUtil.append(builder, toIndentedString(this.code), "\n", "    message: ");
        StringUtil.append(builder, toIndentedString(this.message), "\n", "    stackTrace: ");
        StringUtil.append(builder, toIndentedString(this.stackTrace), "\n", "    arguments: ");
        return StringUtil.finish(builder, toIndentedString(this.arguments), "\n", "}");
    }

    /**
     * Gives "null" for a missing value; otherwise inserts four spaces after each line break,
     * turning "x\ny" into "x\n    y".
     */
    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
}
