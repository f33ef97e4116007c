/*
 * Carries the parameters of a user-name search: pattern, forum filter, paging offset and limit,
 * and a sort flag, each bound by Gson to its JSON key. Callers fill it through the fluent methods,
 * which return this for chaining, or through the plain setters. The same five fields drive equals,
 * hashCode and toString, so all three must change together. Nothing here checks ranges: offset and
 * limit are kept exactly as given, including null.
 */
package io.swagger.client.baboon.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class BaboonSearchQuery {

  @SerializedName("pattern")
  public String pattern = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("offset")
  public Integer offset = null;

  @SerializedName("limit")
  public Integer limit = null;

  /**
   * Unlike the other fields, which start as null, this one starts as true, so a freshly built
   * query carries true until a caller sets it to false or null.
   */
  @SerializedName("sortByAccountType")
  public Boolean sortByAccountType = true;

  /**
   * Turns null into the text null and pushes each later line of a value four spaces right, which
   * keeps nested output aligned under its label.
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares runtime classes exactly, so a subclass instance never equals a BaboonSearchQuery,
    // even with the same field values.
    if (o == null || BaboonSearchQuery.class != o.getClass()) {
      return false;
    }
    BaboonSearchQuery baboonSearchQuery = (BaboonSearchQuery) o;
    return StringUtils.equal(pattern, baboonSearchQuery.pattern) &&
        StringUtils.equal(forumId, baboonSearchQuery.forumId) &&
        StringUtils.equal(offset, baboonSearchQuery.offset) &&
        StringUtils.equal(limit, baboonSearchQuery.limit) &&
        StringUtils.equal(sortByAccountType, baboonSearchQuery.sortByAccountType);
  }

  public BaboonSearchQuery forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

   /**
   * notzztrigger filter condition, use empty string for not applying filter.
   * @return forumId
  **/
  @ApiModelProperty(value = "notzztrigger filter condition, use empty string for not applying filter.")
  public String getForumId() {
    return forumId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public BaboonSearchQuery limit(Integer limit) {
    this.limit = limit;
    return this;
  }

   /**
   * defaults to 20 if it&#39;s not presented. maximum to 200
   * @return limit
  **/
  @ApiModelProperty(value = "defaults to 20 if it's not presented. maximum to 200")
  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public BaboonSearchQuery offset(Integer offset) {
    this.offset = offset;
    return this;
  }

   /**
   * index number, starts with 0
   * @return offset
  **/
  @ApiModelProperty(value = "index number, starts with 0")
  public Integer getOffset() {
    return offset;
  }

  public void setOffset(Integer offset) {
    this.offset = offset;
  }

  public BaboonSearchQuery pattern(String pattern) {
    this.pattern = pattern;
    return this;
  }

   /**
   * user name search string
   * @return pattern
  **/
  @ApiModelProperty(value = "user name search string")
  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public BaboonSearchQuery sortByAccountType(Boolean sortByAccountType) {
    this.sortByAccountType = sortByAccountType;
    return this;
  }

   /**
   * sort by account_type, in descending order.
   * @return sortByAccountType
  **/
  @ApiModelProperty(value = "sort by account_type, in descending order.")
  public Boolean getSortByAccountType() {
    return sortByAccountType;
  }

  public void setSortByAccountType(Boolean sortByAccountType) {
    this.sortByAccountType = sortByAccountType;
  }

  @Override
  public int hashCode() {
    // Uses the same five fields that equals compares; a field added to one must be added to the
    // other, or equal objects could hash differently.
    return StringUtils.hash(pattern, forumId, offset, limit, sortByAccountType);
  }

  @Override
  public String toString() {
    // Each append call supplies the previous field's value, a newline and the next field's label,
    // so the text reads one field per line and closes with the brace after sortByAccountType.
    StringBuilder sb = StringUtil.begin("class BaboonSearchQuery {\n", "    pattern: ");
    StringUtil.append(sb, toIndentedString(pattern), "\n", "    forumId: ");
    StringUtil.append(sb, toIndentedString(forumId), "\n", "    offset: ");
    StringUtil.append(sb, toIndentedString(offset), "\n", "    limit: ");
    StringUtil.append(sb, toIndentedString(limit), "\n", "    sortByAccountType: ");
    return StringUtil.finish(sb, toIndentedString(sortByAccountType), "\n", "}");
  }
}
