/*
 * Content as Gson reads it from the fan feed service, and as the app may edit it through the
 * chaining type and article methods or setArticle. Every field stays null when its key is missing.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

/**
 * The content of a fan post, comment or reply: its type, text, language, metadata JSON and deep
 * link.
 */
public class DalbeViaContent {

  @SerializedName("type")
  public Integer type = null;

  @SerializedName("article")
  public String article = null;

  @SerializedName("locale")
  public String locale = null;

  /**
   * The metadata arrives as text, not as a parsed object, so a caller parses it itself.
   */
  @SerializedName("metadata")
  public String metadata = null;

  @SerializedName("deeplink")
  public String deeplink = null;

  public Integer getType() {
    return type;
  }

  public DalbeViaContent type(Integer type) {
    this.type = type;
    return this;
  }

  public DalbeViaContent article(String article) {
    this.article = article;
    return this;
  }

  public String getArticle() {
    return article;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public String getLocale() {
    return locale;
  }

  public String getMetadata() {
    return metadata;
  }

  public String getDeeplink() {
    return deeplink;
  }
}
