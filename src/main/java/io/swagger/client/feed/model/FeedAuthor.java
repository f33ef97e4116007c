package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * the author of this post, note this is the real user ID instead of the artist id. Only the account with admin right will have this property
 */
@ApiModel(description = "the author of this post, note this is the real user ID instead of the artist id. Only the account with admin right will have this property")
public class FeedAuthor   {
    /**
     * Only displayName, userId and portraitUrl start null. artist and superFan start false, so an
     * author built here reads as neither unless told otherwise.
     */
    @SerializedName("displayName")
    public String displayName = null;

    /**
     * Per the class description, this is the real user ID rather than an artist id, and only admin
     * accounts receive this object at all.
     */
    @SerializedName("userId")
    public Long userId = null;

    @SerializedName("portraitUrl")
    public String portraitUrl = null;

    @SerializedName("artist")
    public Boolean artist = false;

    @SerializedName("superFan")
    public Boolean superFan = false;

    public FeedAuthor displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

   /**
    * the display name of the user
    * @return displayName
   **/
  @ApiModelProperty("the display name of the user")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public FeedAuthor userId(Long userId) {
    this.userId = userId;
    return this;
  }

   /**
   * the user id from the system
   * @return userId
  **/
  @ApiModelProperty("the user id from the system")
  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public FeedAuthor portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

   /**
   * the portrait url
   * @return portraitUrl
  **/
  @ApiModelProperty("the portrait url")
  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public FeedAuthor artist(Boolean artist) {
    this.artist = artist;
    return this;
  }

   /**
   * the user is an artist or not
   * @return artist
  **/
  @ApiModelProperty("the user is an artist or not")
  public Boolean getArtist() {
    return artist;
  }

  public void setArtist(Boolean artist) {
    this.artist = artist;
  }

  public FeedAuthor superFan(Boolean superFan) {
    this.superFan = superFan;
    return this;
  }

   /**
   * the user is a super fan or not
   * @return superFan
  **/
  @ApiModelProperty("the user is a super fan or not")
  public Boolean getSuperFan() {
    return superFan;
  }

  public void setSuperFan(Boolean superFan) {
    this.superFan = superFan;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() check keeps subclass instances unequal to a FeedAuthor.
    if (o == null || FeedAuthor.class != o.getClass()) {
      return false;
    }
    FeedAuthor feedAuthor = (FeedAuthor) o;
    // This compares the same five fields that hashCode hashes. Keep the two lists in step when
    // adding a field.
    return StringUtils.equal(this.displayName, feedAuthor.displayName) &&
        StringUtils.equal(this.userId, feedAuthor.userId) &&
        StringUtils.equal(this.portraitUrl, feedAuthor.portraitUrl) &&
        StringUtils.equal(this.artist, feedAuthor.artist) &&
        StringUtils.equal(this.superFan, feedAuthor.superFan);
  }

  @Override
  public int hashCode() {
    return StringUtils.hash(displayName,userId,portraitUrl,artist,superFan);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedAuthor {\n");

    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n");
    sb.append("    artist: ").append(toIndentedString(artist)).append("\n");
    sb.append("    superFan: ").append(toIndentedString(superFan)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Every line after the first is indented by four spaces so nested objects line up under their
    // label. A null value prints as "null".
    return o.toString().replace("\n", "\n    ");
  }

}
