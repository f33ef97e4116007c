/*
 * HTTP client over HttpURLConnection that POSTs JSON or issues GETs while following 301, 302 and
 * 303 redirects itself, up to ten hops. openConnection turns off the platform's own redirect
 * following. getRedirectLocation reads the Location header and resolves relative targets against
 * the request URL through encodeUrl, rebuildUri and resolveUri. Requests on one instance share its
 * headers map and its retry delay. postJson and getWithRedirects close their connection through
 * closeQuietly and report failures as false rather than throwing.
 */
package app.advertising;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import analytics.events.ReportCallback;
import util.text.StringUtil;

public class RedirectingHttpClient {
  /**
   * postJson and getWithRedirects write Accept into this same map, and postJson also writes
   * Content-Type, so those entries stay for every later request on the instance.
   */
  public Map<String, String> headers = null;
  /**
   * Grows by 5000 ms after each failed attempt in postJsonWithRetry, up to 180000 ms, and returns
   * to 5000 ms only after a success, so the back-off carries over between calls.
   */
  public long retryDelayMs = DefaultRetryDelayMs;
  public int readTimeoutMs = DefaultReadTimeout;
  public boolean debugEnabled = false;
  private static final int MaxRedirects = 10;
  private static final int DefaultReadTimeout = 10000;
  private static final int DefaultRetryDelayMs = 5000;
  private static final int MaxRetryDelayMs = 180000;
  /**
   * Both fields are built lazily by encodeUrl on first use and then shared by all instances.
   */
  public static Pattern unsafeCharPattern = null;
  public static Set<String> reservedEscapes = null;


  public interface RetryCallback {
  }

  /**
   * Merges into the existing map, so a header with the same name is overwritten; null is ignored.
   */
  public void addHeaders(Map<String, String> headerMap) {
    if(headerMap == null) {
      return;
    }
    headers.putAll(headerMap);
  }

  public void setReadTimeout(int readTimeoutMs) {
    this.readTimeoutMs = readTimeoutMs;
  }

  public RedirectingHttpClient(boolean debugEnabled, Map<String, String> headerMap) {
    this.debugEnabled = debugEnabled;
    // Must come before addHeaders, which calls putAll on this map.
    headers = new HashMap<String, String>();
    addHeaders(headerMap);
  }

  /**
   * Makes up to maxRetries + 1 attempts, because retryCount stays 0 while remainingRetries counts
   * down. With maxRetries 2 it posts at 0<=2, 0<=1 and 0<=0, then stops at -1; a negative value
   * makes no attempt at all. success is assigned inside the condition, so a successful post ends
   * the loop without sleeping. Every failure, including the last one, sleeps before the delay
   * grows.
   */
  public boolean postJsonWithRetry(String url, JSONObject json, RetryCallback retryCallback, int maxRetries) {
    int remainingRetries = maxRetries;
    int retryCount = 0;
    boolean success = false;
    while (retryCount <= remainingRetries && !(success = postJson(url, json, 0))) {
      remainingRetries--;
      try {
        Thread.sleep(this.retryDelayMs);
      } catch (Exception e) {
        if (this.debugEnabled) {
          DebugLog.logException(e);
        }
      }
      // Linear back-off of 5000, 10000, 15000 ms and so on, which reaches the 180000 ms cap after
      // 35 failures.
      this.retryDelayMs += DefaultRetryDelayMs;
      if (this.retryDelayMs > MaxRetryDelayMs) {
        this.retryDelayMs = MaxRetryDelayMs;
      }
    }
    if (success) {
      this.retryDelayMs = DefaultRetryDelayMs;
    }
    if (retryCallback != null) {
      // A non-null callback is cast to ReportCallback, so it must be one. Its file store is told
      // the report name only on success.
      ReportCallback reportCallback = (ReportCallback) retryCallback;
      if (success) {
        reportCallback.fileStore.onReportSent(reportCallback.name);
      }
    }
    return success;
  }

  /**
   * redirectCount is the number of hops already followed; callers start at 0.
   */
  public final boolean postJson(String url, JSONObject json, int redirectCount) {
    boolean result = false;
    HttpURLConnection connection = null;
    int status;
    String location;

      try {
        if (this.debugEnabled) {
          DebugLog.warn("URL[%s] redirectCount[%d]", url, redirectCount);
        }
        // A chain that redirects ten times returns false without making another request.
        if (redirectCount >= 10) {
          closeQuietly((BufferedReader) null, connection);
          return false;
        }
        connection = openConnection(url, "POST");
      headers.put("Accept", "*/*");
      headers.put("Content-Type", "application/json");
      connection.setDoOutput(true);
      connection.setDoInput(true);
      applyHeaders(headers, connection);
        OutputStream outputStream = connection.getOutputStream();
      outputStream.write(json.toString().getBytes("UTF-8"));
      outputStream.flush();
      outputStream.close();
        status = connection.getResponseCode();
      // A redirect re-sends the same JSON body by POST to the new location; a redirect without a
      // resolvable Location counts as success.
      if (isRedirect(status)) {
          location = getRedirectLocation(connection, url);
          if (location != null) {
          result = postJson(location, json, redirectCount + 1);
        } else {
          result = true;
        }
      } else {
        // Only 2xx counts as success; every other status gives false, including 307 and 308, which
        // isRedirect does not treat as redirects.
        if (200 <= status && status < 300) {
            result = true;
        }
      }
    } catch (Throwable err) {
      result = false;
    }
    closeQuietly((BufferedReader) null, connection);
    return result;
  }

  /**
   * returns null if no valid redirect found
   */
  public static String getRedirectLocation(HttpURLConnection connection, String urlStr) {
    // A missing header makes encodeUrl return null, and new URI(null) then throws; the catch turns
    // this into a null result.
    try {
      String redirect = connection.getHeaderField("Location");
      String encodedRedirect = encodeUrl(redirect);
      URI redirectUrl = new URI(encodedRedirect);
      // An absolute target is returned as the raw header text, not the encoded form. A relative
      // target is resolved against the encoded request URL with its fragment removed.
      if (redirectUrl.isAbsolute()) {
        return redirect;
      }
      String encodedURI = encodeUrl(urlStr);
      return RedirectingHttpClient.resolveUri(RedirectingHttpClient.rebuildUri(new URI(encodedURI), true), redirectUrl).toString();
    } catch (Exception ignore) {
    }
    return null;
  }

  /**
   * Handles redirects the same way as postJson, but treats both 2xx and 400 as success. Errors are
   * logged and give false, and the finally block closes the connection on every return path.
   */
  public boolean getWithRedirects(String urlStr, int currentRedirectCount) {
    boolean result = false;
    String redirectStr;
    int status;

    HttpURLConnection connection = null;
    BufferedReader in = null;
    try {
      if (currentRedirectCount >= MaxRedirects) {
        return false;
      }
      connection = openConnection(urlStr, "GET");
      headers.put("Accept", "*/*");
      applyHeaders(headers, connection);
      connection.connect();
      status = connection.getResponseCode();

      if (isRedirect(status)) {
        redirectStr = getRedirectLocation(connection, urlStr);
        if (redirectStr == null)
          return true;
        return getWithRedirects(redirectStr, currentRedirectCount + 1);
      }
      if (status >= 200 && status < 300) {
        return true;
      } else if (status == 400) {
        return true;
      }
      result = false;
    } catch (Throwable e) {
      DebugLog.logException(e);
      result = false;
    } finally {
      closeQuietly(in, connection);
    }
    return result;
  }

  public static void applyHeaders(Map<String, String> headers, HttpURLConnection connection) {
    if (headers == null || connection == null)
      return;
    for (Map.Entry<String, String> entrySet : headers.entrySet()) {
      connection.setRequestProperty(entrySet.getKey(), entrySet.getValue());
    }
  }

  /**
   * The connect timeout is fixed at 5000 ms, while the read timeout comes from readTimeoutMs.
   * Turning off automatic redirects lets the callers count hops and resolve relative Locations
   * themselves.
   */
  public final HttpURLConnection openConnection(String urlStr, String requestMethod) throws IOException {
    URL url = new URL(urlStr);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    connection.setConnectTimeout(5000);
    connection.setReadTimeout(readTimeoutMs);
    connection.setRequestMethod(requestMethod);
    connection.setInstanceFollowRedirects(false);
    return connection;
  }

  /**
   * Swallows errors from close and disconnect so that cleanup cannot replace the request's own
   * result.
   */
  public final void closeQuietly(BufferedReader in, HttpURLConnection connection) {
    if (in != null) {
      try {
        in.close();
      } catch (Throwable e) {
      }
    }
    if (connection != null) {
      try {
        connection.disconnect();
      } catch (Throwable e) {
      }
    }
  }

  public final boolean isRedirect(int status) {
    if (status != 200) {
      if (status == 302 || status == 301 || status == 303) {
        return true;
      }
    }
    return false;
  }

  // Percent-encodes unsafe characters unless the URL already contains an escape sequence.
  public static String encodeUrl(String urlString) throws UnsupportedEncodingException {
    if (urlString == null || urlString.length() == 0) return urlString;

    if (reservedEscapes == null) {
      reservedEscapes = new HashSet<String>();
      reservedEscapes.add("%20");
      reservedEscapes.add("%22");
      reservedEscapes.add("%3C");
      reservedEscapes.add("%3E");
      reservedEscapes.add("%25");
      reservedEscapes.add("%7B");
      reservedEscapes.add("%7D");
      reservedEscapes.add("%7C");
      reservedEscapes.add("%5C");
      reservedEscapes.add("%5E");
      reservedEscapes.add("%7E");
      reservedEscapes.add("%5B");
      reservedEscapes.add("%5D");
      reservedEscapes.add("%60");
    }

    // The listed escapes are matched case-sensitively, so a lowercase form such as %7c does not
    // count. Any match means only spaces are replaced below.
    boolean containsReservedEscapes = false;

    for (String reservedEscape : reservedEscapes) {
      if (urlString.contains(reservedEscape)) {
        containsReservedEscapes = true;
        break;
      }
    }

    StringBuffer encodedURI;

    if (!containsReservedEscapes) {
      if (unsafeCharPattern == null)
        unsafeCharPattern = Pattern.compile("\\[|\\]|\\{|\\}|\\||\\<|\\>|\\\\|\\^|\\~|\\`|\\%|\\\"");

      Matcher m = unsafeCharPattern.matcher(urlString);
      encodedURI = new StringBuffer();

      // Each match is replaced by its UTF-8 URLEncoder form, so "a|b" becomes "a%7Cb". That form
      // holds only % and hex digits, so appendReplacement inserts it literally.
      while (m.find()) {
        m.appendReplacement(encodedURI, URLEncoder.encode(m.group(), "UTF-8"));
      }

      m.appendTail(encodedURI);
    } else {
      encodedURI = new StringBuffer();
      encodedURI.append(urlString);
    }

    // The pattern has no space, so spaces are encoded here in both branches: "a b" becomes
    // "a%20b".
    return (encodedURI.toString().replaceAll(" ", "%20"));

  }


  /**
   * Rebuilds the URI from scheme, host, port, raw path and raw query, plus the raw fragment unless
   * stripFragment is set. User info is dropped, and the scheme is kept only when there is a host.
   */
  public static URI rebuildUri(final URI uri, final boolean stripFragment) throws URISyntaxException {
    if (uri == null) {
      throw new IllegalArgumentException("URI may nor be null");
    }
    String scheme = uri.getScheme();
    String host = uri.getHost();
    int port = uri.getPort();
    String path = uri.getRawPath();
    String query = uri.getRawQuery();
    String fragment = stripFragment ? null : uri.getRawFragment();
    final StringBuilder newUri = new StringBuilder();
    if (host != null) {
      if (scheme != null) {
        newUri.append(scheme);
        newUri.append("://");
      }
      newUri.append(host);
      // getPort returns -1 when the URI gives no port, so only an explicit port is written.
      if (port > 0) {
        newUri.append(':');
        newUri.append(port);
      }
    }
    if (path == null || !path.startsWith("/")) {
      newUri.append('/');
    }
    if (path != null) {
      newUri.append(path);
    }
    if (query != null) {
      newUri.append('?');
      newUri.append(query);
    }
    if (fragment != null) {
      newUri.append('#');
      newUri.append(fragment);
    }
    return new URI(newUri.toString());
  }

  /**
   * Builds on URI.resolve, adding special handling for query-only and empty references and a final
   * pass that removes dot segments from the path.
   */
  public static URI resolveUri(final URI baseURI, URI reference) {
    if (baseURI == null) {
      throw new IllegalArgumentException("Base URI may nor be null");
    }
    if (reference == null) {
      throw new IllegalArgumentException("Reference URI may nor be null");
    }
    String referenceString = reference.toString();
    if (referenceString.startsWith("?")) {
      String baseUri = baseURI.toString();
      String newURI = baseUri.indexOf('?') > -1 ?
          baseUri.substring(0, baseUri.indexOf('?')) :
          baseUri;

      return URI.create(StringUtil.builder(newURI).append(reference.toString()).toString());
    }
    boolean emptyReference = referenceString.length() == 0;
    // An empty reference is resolved as "#", and everything from the '#' onward is then cut off,
    // leaving the base without its fragment.
    if (emptyReference) {
      reference = URI.create("#");
    }
    URI resolved = baseURI.resolve(reference);
    if (emptyReference) {
      String resolvedString = resolved.toString();
      resolved = URI.create(resolvedString.substring(0, resolvedString.indexOf('#')));
    }
    // Try to fix indetermine URI like: https://site.example/page/./info.php
    // https://site.example/page/info.php
    String path = resolved.getPath();
    // Also triggers on names such as "/.well", which the loop keeps unchanged.
    if (path != null && path.indexOf("/.") != -1) {

      // Empty and "." segments are dropped, and ".." pops the previous segment, never going above
      // the root. For example, "/a/b/../c/./d" becomes "/a/c/d". A trailing slash is not kept.
      String[] paths = path.split("/");
      Stack<String> stack = new Stack<String>();
      for (int i = 0; i < paths.length; i++) {
        if (paths[i].length() == 0) {
          continue;
        }

        if (".".equals(paths[i])) {
          continue;
        }

        if ("..".equals(paths[i])) {
          if (!stack.isEmpty()) {
            stack.pop();
          }

          continue;
        }
        stack.push(paths[i]);
      }
      // If every segment is removed, the path becomes empty.
      String normalizedPath = "";
      for (String segment : stack) {
        normalizedPath += "/";
        normalizedPath += segment;
      }
      // rebuild URI
      try {
        // The multi-argument constructor receives the decoded path, query and fragment, and quotes
        // any illegal characters again.
        resolved = new URI(resolved.getScheme(), resolved.getAuthority(), normalizedPath, resolved.getQuery(), resolved.getFragment());
      } catch (URISyntaxException e) {
        throw new IllegalArgumentException(e);
      }
    }
    return resolved;
  }
}
