/*
 * Holds one page of user-search output: a message, the total hit count, the list of matched users
 * and the query that produced them, each read from its JSON key by Gson. The results list starts
 * null and is created only when addResultsItem first needs it, while results and setResults
 * replace it outright. equals, hashCode and toString all cover the same four fields, and toString
 * nests the users' and the query's own output.
 */
package io.swagger.client.baboon.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class BaboonSearchResult {

  @SerializedName("message")
  public String message = null;

  @SerializedName("numFound")
  public Integer numFound = null;

  /**
   * Stays null until it is set or until the first addResultsItem call, so readers must handle a
   * null list as well as an empty one.
   */
  @SerializedName("results")
  public List<BaboonUser> results = null;

  @SerializedName("searchQuery")
  public BaboonSearchQuery searchQuery = null;

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use, then appends; if a list was supplied through results or
   * setResults, items are added to that same list object.
   */
  public BaboonSearchResult addResultsItem(BaboonUser resultsItem) {
    if (this.results == null) {
      this.results = new ArrayList<BaboonUser>();
    }
    this.results.add(resultsItem);
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match, so subclass instances never compare equal.
    if (o == null || BaboonSearchResult.class != o.getClass()) {
      return false;
    }
    BaboonSearchResult baboonSearchResult = (BaboonSearchResult) o;
    return StringUtils.equal(message, baboonSearchResult.message) &&
        StringUtils.equal(numFound, baboonSearchResult.numFound) &&
        StringUtils.equal(results, baboonSearchResult.results) &&
        StringUtils.equal(searchQuery, baboonSearchResult.searchQuery);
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
   * total number of result found.
   * @return numFound
  **/
  @ApiModelProperty(value = "total number of result found.")
  public Integer getNumFound() {
    return numFound;
  }

  public void setNumFound(Integer numFound) {
    this.numFound = numFound;
  }

  public BaboonSearchResult results(List<BaboonUser> results) {
    this.results = results;
    return this;
  }

   /**
   * Get results
   * @return results
  **/
  @ApiModelProperty(value = "")
  public List<BaboonUser> getResults() {
    return results;
  }

  public void setResults(List<BaboonUser> results) {
    this.results = results;
  }

  public BaboonSearchResult searchQuery(BaboonSearchQuery searchQuery) {
    this.searchQuery = searchQuery;
    return this;
  }

   /**
   * Get searchQuery
   * @return searchQuery
  **/
  @ApiModelProperty(value = "")
  public BaboonSearchQuery getSearchQuery() {
    return searchQuery;
  }

  public void setSearchQuery(BaboonSearchQuery searchQuery) {
    this.searchQuery = searchQuery;
  }

  @Override
  public int hashCode() {
    return StringUtils.hash(message, numFound, results, searchQuery);
  }

  public BaboonSearchResult message(String message) {
    this.message = message;
    return this;
  }

  public BaboonSearchResult numFound(Integer numFound) {
    this.numFound = numFound;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = StringUtil.begin("class BaboonSearchResult {\n", "    message: ");
    StringUtil.append(sb, toIndentedString(message), "\n", "    numFound: ");
    StringUtil.append(sb, toIndentedString(numFound), "\n", "    results: ");
    // The list and the nested query print through their own toString, and toIndentedString shifts
    // their extra lines four spaces, so a query's fields sit deeper than this object's.
    StringUtil.append(sb, toIndentedString(results), "\n", "    searchQuery: ");
    return StringUtil.finish(sb, toIndentedString(searchQuery), "\n", "}");
  }
}
