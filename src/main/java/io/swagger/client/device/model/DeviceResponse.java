/*
 * Models an error body with a numeric code, a message, stack trace text and free-form arguments.
 * All four fields start null, so any key the JSON lacks stays null after Gson reads it. Accessors
 * follow the same getter, setter and fluent-setter pattern as the other models. equals, hashCode
 * and toString cover all four fields.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the error body
 */
@ApiModel(description = "the error body")

public class DeviceResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("stackTrace")
  public String stackTrace = null;

  /**
   * Typed as Object, so Gson's default handling turns a JSON object here into a map and its
   * numbers into Double. The example's "id":1 would read back as 1.0, and callers must cast before
   * using the value.
   */
  @SerializedName("arguments")
  public Object arguments = null;

  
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

  public DeviceResponse code(Integer code) {
    this.code = code;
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

  public DeviceResponse message(String message) {
    this.message = message;
    return this;
  }

  /**
   * The detail stack trace message for debug purpose. The property is not shown on producion site.
   * @return stackTrace
  **/
  @ApiModelProperty(value = "The detail stack trace message for debug purpose. The property is not shown on producion site.")
  public String getStackTrace() {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }

  public DeviceResponse stackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
    return this;
  }

  /**
   * Get arguments
   * @return arguments
  **/
  @ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
  public Object getArguments() {
    return arguments;
  }

  public void setArguments(Object arguments) {
    this.arguments = arguments;
  }

  public DeviceResponse arguments(Object arguments) {
    this.arguments = arguments;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceResponse.class != o.getClass()) {
      return false;
    }
    DeviceResponse deviceResponse = (DeviceResponse) o;
    // arguments is compared with its runtime type's equals. Two maps with the same entries
    // therefore match regardless of insertion order.
    return Objects.equals(code, deviceResponse.code) &&
        Objects.equals(message, deviceResponse.message) &&
        Objects.equals(stackTrace, deviceResponse.stackTrace) &&
        Objects.equals(arguments, deviceResponse.arguments);
  }

  @Override
  public int hashCode() {
    // Covers the same four fields as equals, calling hashCode on whatever object arguments holds.
    return Objects.hash(code, message, stackTrace, arguments);
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // toIndentedString adds four spaces after each newline of a multi-line stack trace, so the
    // trace stays visually inside the braces.
    sb.append("    stackTrace: ").append(toIndentedString(stackTrace)).append("\n");
    sb.append("    arguments: ").append(toIndentedString(arguments)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
