package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * A failed API call: the HTTP status (or a local code such as 990 offline, 997 other, 999
 * timeout, 989 bad token), the response headers and the raw response body.
 */
public class ApiException extends Exception {
  private int code = 0;
  private Map<String, List<String>> responseHeaders = null;
  private String responseBody = null;

  public ApiException(int code, String message) {
    super(message);
    this.code = code;
  }

  public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
    this(code, message);
    this.responseHeaders = responseHeaders;
    this.responseBody = responseBody;
  }

  /**
   * The HTTP status code, or the local code given at construction.
   */
  public int getCode() {
    return code;
  }

  public Map<String, List<String>> getResponseHeaders() {
    return responseHeaders;
  }

  /**
   * The response body as text; null for the local codes built without one.
   */
  public String getResponseBody() {
    return responseBody;
  }
}
