package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The text of an inbox message and the values of the macros it names.
 */
public class InboxMessageContext {

  @SerializedName("message")
  public String message = null;

  @SerializedName("macroArguments")
  public Map<String, Object> macroArguments = null;

  @SerializedName("locale")
  public String locale = null;

  public String getMessage() {
    return message;
  }

  public Map<String, Object> getMacroArguments() {
    return macroArguments;
  }
}
