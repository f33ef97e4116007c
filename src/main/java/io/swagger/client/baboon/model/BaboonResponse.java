/*
 * Holds the code and message of an error body, with Gson binding each public field to its JSON
 * key. The fluent setters return the same instance for chaining. equals, hashCode and toString all
 * read both fields, so a new field must be added to all three.
 */
package io.swagger.client.baboon.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "the error body")
public class BaboonResponse {

  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Renders null as the text null and indents each line after the first by four spaces, so a
   * multi-line value stays under its label; "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public BaboonResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class check means a subclass instance is never equal to this one.
    if (o == null || BaboonResponse.class != o.getClass()) {
      return false;
    }
    BaboonResponse baboonResponse = (BaboonResponse) o;
    return StringUtils.equal(code, baboonResponse.code) &&
        StringUtils.equal(message, baboonResponse.message);
  }

  @Override
  public int hashCode() {
    return StringUtils.hash(code, message);
  }

  public BaboonResponse message(String message) {
    this.message = message;
    return this;
  }

   /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public String toString() {
    StringBuilder sb = StringUtil.begin("class BaboonResponse {\n", "    code: ");
    StringUtil.append(sb, toIndentedString(code), "\n", "    message: ");
    return StringUtil.finish(sb, toIndentedString(message), "\n", "}");
  }
}
