/*
 * Body Gson writes for new content. Fields are set by the chaining methods, which return this, or
 * by the setters; a field left null is left out of the JSON by Gson's default.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new fan feed post, comment or reply: its type, text, metadata (a JSON object as
 * text) and deep link.
 */
public class DalbeViaContentRequest {

  @SerializedName("type")
  public Integer type = null;

  @SerializedName("article")
  public String article = null;

  @SerializedName("metadata")
  public String metadata = null;

  /**
   * This has only a setter, not a chaining form, so it stays null unless setDeeplink is called.
   */
  @SerializedName("deeplink")
  public String deeplink = null;

  public DalbeViaContentRequest type(Integer type) {
    this.type = type;
    return this;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public DalbeViaContentRequest article(String article) {
    this.article = article;
    return this;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public DalbeViaContentRequest metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  /**
   * Lists every field on its own line for logs; the article text is printed in full.
   */
  @Override
  public String toString() {
    return "class DalbeViaContentRequest {\n    type: " + type + "\n    article: " + article
        + "\n    metadata: " + metadata + "\n    deeplink: " + deeplink + "\n}";
  }
}
