/*
 * Models one feed post for Gson: identifiers, a type and a status enum, flags, counters, lists of
 * star users and top comments, and nested author, multimedia, context and me objects, each bound
 * to a JSON key by @SerializedName. The no-arg constructor sets false and zero defaults that
 * survive for keys the JSON omits. Each property can be written through its public field, a void
 * setter or a fluent method returning this, and the two lists can also grow one item at a time.
 * equals, hashCode and toString cover the same nineteen fields, and both nested enums convert to
 * and from their JSON strings through their own Gson adapters.
 */
package io.swagger.client.feed.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@ApiModel(description = "Feed post object, that contains all the information of the post")
public class FeedPost
{
    /**
     * Boxed Long, so a post without an id stays null rather than 0.
     */
    @SerializedName("postId")
    public Long postId;
    /**
     * Parsed through PostTypeEnum.Adapter; a JSON string that matches no constant becomes null
     * here, not UNKNOWN.
     */
    @SerializedName("postType")
    public PostTypeEnum postType;
    /**
     * Parsed through PostStatusEnum.Adapter: "DELETED" maps to DELETED, while an unmatched string
     * such as "deleted" yields null.
     */
    @SerializedName("postStatus")
    public PostStatusEnum postStatus;
    @SerializedName("subscriberOnly")
    public Boolean subscriberOnly;
    @SerializedName("pinned")
    public Boolean pinned;
    @SerializedName("createdAt")
    public DateTime createdAt;
    @SerializedName("forumId")
    public String forumId;
    @SerializedName("engagementCount")
    public Integer engagementCount;
    @SerializedName("commentCount")
    public Integer commentCount;
    @SerializedName("replyCount")
    public Integer replyCount;
    @SerializedName("superstarCount")
    public Integer superstarCount;
    /**
     * Null until it is set or until addStarUsersItem first creates the list; when the key is
     * absent from the JSON it stays null, not empty.
     */
    @SerializedName("starUsers")
    public List<FeedStarUser> starUsers;
    /**
     * Same lifecycle as starUsers, with addTopCommentsItem creating the list on first use.
     */
    @SerializedName("topComments")
    public List<FeedComment> topComments;
    @SerializedName("me")
    public FeedPostMe me;
    @SerializedName("context")
    public FeedMessageContext context;
    @SerializedName("multimedia")
    public FeedMultimedia multimedia;
    @SerializedName("sharedUrl")
    public String sharedUrl;
    @SerializedName("deepLink")
    public String deepLink;
    @SerializedName("author")
    public FeedAuthor author;
    
    /**
     * Gson instantiates through this constructor when it is present, so subscriberOnly and pinned
     * default to false and the four counters to 0 whenever their keys are missing. An explicit
     * JSON null still overwrites any of them with null.
     */
    public FeedPost() {
        this.postId = null;
        this.postType = null;
        this.postStatus = null;
        this.subscriberOnly = false;
        this.pinned = false;
        this.createdAt = null;
        this.forumId = null;
        this.engagementCount = 0;
        this.commentCount = 0;
        this.replyCount = 0;
        this.superstarCount = 0;
        this.starUsers = null;
        this.topComments = null;
        this.me = null;
        this.context = null;
        this.multimedia = null;
        this.sharedUrl = null;
        this.deepLink = null;
        this.author = null;
    }
    
    /**
     * Indents nested output for toString: every newline in a value's text is followed by four
     * spaces, so a nested author, multimedia or list prints one level deeper; null prints as null.
     */
    private String toIndentedString(final Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }
    
    /**
     * Lazily creates an ArrayList on the first call, then appends; duplicates are kept. If a list
     * was already passed in through setStarUsers or starUsers, the item goes into that same
     * caller-supplied list.
     */
    public FeedPost addStarUsersItem(final FeedStarUser e) {
        if (this.starUsers == null) {
            this.starUsers = new ArrayList<FeedStarUser>();
        }
        this.starUsers.add(e);
        return this;
    }
    
    /**
     * Same lazy creation as addStarUsersItem: the first call on a null list allocates an
     * ArrayList, so two calls on a fresh post leave topComments with two entries in call order.
     */
    public FeedPost addTopCommentsItem(final FeedComment e) {
        if (this.topComments == null) {
            this.topComments = new ArrayList<FeedComment>();
        }
        this.topComments.add(e);
        return this;
    }
    
    /**
     * Fluent setters like this one write the public field and return this, so a post can be built
     * in one chain, e.g. new FeedPost().postId(5L).pinned(true).
     */
    public FeedPost author(final FeedAuthor author) {
        this.author = author;
        return this;
    }
    
    /**
     * Accepts null, which replaces the 0 default.
     */
    public FeedPost commentCount(final Integer commentCount) {
        this.commentCount = commentCount;
        return this;
    }
    
    public FeedPost context(final FeedMessageContext context) {
        this.context = context;
        return this;
    }
    
    public FeedPost createdAt(final DateTime createdAt) {
        this.createdAt = createdAt;
        return this;
    }
    
    public FeedPost deepLink(final String deepLink) {
        this.deepLink = deepLink;
        return this;
    }
    
    public FeedPost engagementCount(final Integer engagementCount) {
        this.engagementCount = engagementCount;
        return this;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses this.getClass(), so a subclass instance equals only another instance of the same
        // runtime class.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final FeedPost feedPost = (FeedPost)obj;
        // All nineteen fields must match; any change to the set of fields has to be mirrored in
        // hashCode and toString.
        return StringUtils.equal(this.postId, feedPost.postId) && StringUtils.equal(this.postType, feedPost.postType) && StringUtils.equal(this.postStatus, feedPost.postStatus) && StringUtils.equal(this.subscriberOnly, feedPost.subscriberOnly) && StringUtils.equal(this.pinned, feedPost.pinned) && StringUtils.equal(this.createdAt, feedPost.createdAt) && StringUtils.equal(this.forumId, feedPost.forumId) && StringUtils.equal(this.engagementCount, feedPost.engagementCount) && StringUtils.equal(this.commentCount, feedPost.commentCount) && StringUtils.equal(this.replyCount, feedPost.replyCount) && StringUtils.equal(this.superstarCount, feedPost.superstarCount) && StringUtils.equal(this.starUsers, feedPost.starUsers) && StringUtils.equal(this.topComments, feedPost.topComments) && StringUtils.equal(this.me, feedPost.me) && StringUtils.equal(this.context, feedPost.context) && StringUtils.equal(this.multimedia, feedPost.multimedia) && StringUtils.equal(this.sharedUrl, feedPost.sharedUrl) && StringUtils.equal(this.deepLink, feedPost.deepLink) && StringUtils.equal(this.author, feedPost.author);
    }
    
    public FeedPost forumId(final String forumId) {
        this.forumId = forumId;
        return this;
    }
    
    @ApiModelProperty("")
    public FeedAuthor getAuthor() {
        return this.author;
    }
    
    /**
     * Holds whatever the JSON carried, or 0 by default; nothing here computes it from topComments.
     */
    @ApiModelProperty("(NOT SUPPORTED) comment count of this post")
    public Integer getCommentCount() {
        return this.commentCount;
    }
    
    @ApiModelProperty("")
    public FeedMessageContext getContext() {
        return this.context;
    }
    
    @ApiModelProperty("created time in UTC")
    public DateTime getCreatedAt() {
        return this.createdAt;
    }
    
    @ApiModelProperty("the related url of the content")
    public String getDeepLink() {
        return this.deepLink;
    }
    
    @ApiModelProperty("the engagement count of this post")
    public Integer getEngagementCount() {
        return this.engagementCount;
    }
    
    @ApiModelProperty("The id of the forum")
    public String getForumId() {
        return this.forumId;
    }
    
    @ApiModelProperty("")
    public FeedPostMe getMe() {
        return this.me;
    }
    
    @ApiModelProperty("")
    public FeedMultimedia getMultimedia() {
        return this.multimedia;
    }
    
    /**
     * Returns the boxed value, which is false by default but null if it was set to null, so
     * callers that unbox it must check first.
     */
    @ApiModelProperty("This post is a pinned post or not.")
    public Boolean getPinned() {
        return this.pinned;
    }
    
    @ApiModelProperty("the id of the post.")
    public Long getPostId() {
        return this.postId;
    }
    
    @ApiModelProperty("the post status")
    public PostStatusEnum getPostStatus() {
        return this.postStatus;
    }
    
    @ApiModelProperty("the post type")
    public PostTypeEnum getPostType() {
        return this.postType;
    }
    
    @ApiModelProperty("(NOT SUPPORTED) the reply count of all the comment in this post")
    public Integer getReplyCount() {
        return this.replyCount;
    }
    
    @ApiModelProperty("the sharing url of this post")
    public String getSharedUrl() {
        return this.sharedUrl;
    }
    
    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this post's
     * state, equals and hashCode.
     */
    @ApiModelProperty("the highlighted star users who boost the highest super star count")
    public List<FeedStarUser> getStarUsers() {
        return this.starUsers;
    }
    
    @ApiModelProperty("This content is for subscriber or not.")
    public Boolean getSubscriberOnly() {
        return this.subscriberOnly;
    }
    
    @ApiModelProperty("the superstars being boosted in the post")
    public Integer getSuperstarCount() {
        return this.superstarCount;
    }
    
    /**
     * Also null when no comments were set or added.
     */
    @ApiModelProperty("the top comments in the post.")
    public List<FeedComment> getTopComments() {
        return this.topComments;
    }
    
    @Override
    public int hashCode() {
        // Hashes the fields in the same order that equals compares them, so posts that are equal
        // produce the same hash code.
        return StringUtils.hash(new Object[] { this.postId, this.postType, this.postStatus, this.subscriberOnly, this.pinned, this.createdAt, this.forumId, this.engagementCount, this.commentCount, this.replyCount, this.superstarCount, this.starUsers, this.topComments, this.me, this.context, this.multimedia, this.sharedUrl, this.deepLink, this.author });
    }
    
    public FeedPost me(final FeedPostMe me) {
        this.me = me;
        return this;
    }
    
    public FeedPost multimedia(final FeedMultimedia multimedia) {
        this.multimedia = multimedia;
        return this;
    }
    
    public FeedPost pinned(final Boolean pinned) {
        this.pinned = pinned;
        return this;
    }
    
    public FeedPost postId(final Long postId) {
        this.postId = postId;
        return this;
    }
    
    public FeedPost postStatus(final PostStatusEnum postStatus) {
        this.postStatus = postStatus;
        return this;
    }
    
    public FeedPost postType(final PostTypeEnum postType) {
        this.postType = postType;
        return this;
    }
    
    public FeedPost replyCount(final Integer replyCount) {
        this.replyCount = replyCount;
        return this;
    }
    
    public void setAuthor(final FeedAuthor author) {
        this.author = author;
    }
    
    public void setCommentCount(final Integer commentCount) {
        this.commentCount = commentCount;
    }
    
    public void setContext(final FeedMessageContext context) {
        this.context = context;
    }
    
    public void setCreatedAt(final DateTime createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setDeepLink(final String deepLink) {
        this.deepLink = deepLink;
    }
    
    public void setEngagementCount(final Integer engagementCount) {
        this.engagementCount = engagementCount;
    }
    
    public void setForumId(final String forumId) {
        this.forumId = forumId;
    }
    
    public void setMe(final FeedPostMe me) {
        this.me = me;
    }
    
    public void setMultimedia(final FeedMultimedia multimedia) {
        this.multimedia = multimedia;
    }
    
    public void setPinned(final Boolean pinned) {
        this.pinned = pinned;
    }
    
    public void setPostId(final Long postId) {
        this.postId = postId;
    }
    
    public void setPostStatus(final PostStatusEnum postStatus) {
        this.postStatus = postStatus;
    }
    
    public void setPostType(final PostTypeEnum postType) {
        this.postType = postType;
    }
    
    public void setReplyCount(final Integer replyCount) {
        this.replyCount = replyCount;
    }
    
    public void setSharedUrl(final String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }
    
    /**
     * Stores the given reference directly; later addStarUsersItem calls append to that list.
     */
    public void setStarUsers(final List<FeedStarUser> starUsers) {
        this.starUsers = starUsers;
    }
    
    public void setSubscriberOnly(final Boolean subscriberOnly) {
        this.subscriberOnly = subscriberOnly;
    }
    
    public void setSuperstarCount(final Integer superstarCount) {
        this.superstarCount = superstarCount;
    }
    
    public void setTopComments(final List<FeedComment> topComments) {
        this.topComments = topComments;
    }
    
    public FeedPost sharedUrl(final String sharedUrl) {
        this.sharedUrl = sharedUrl;
        return this;
    }
    
    /**
     * Like setStarUsers, keeps the caller's list reference rather than copying it.
     */
    public FeedPost starUsers(final List<FeedStarUser> starUsers) {
        this.starUsers = starUsers;
        return this;
    }
    
    public FeedPost subscriberOnly(final Boolean subscriberOnly) {
        this.subscriberOnly = subscriberOnly;
        return this;
    }
    
    public FeedPost superstarCount(final Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }
    
    @Override
    public String toString() {
        // Prints every field on its own indented line; enums appear by their string value, e.g.
        // postType: IMAGE, and nested objects are indented further by toIndentedString.
        return "class FeedPost {\n" + "    postId: " + this.toIndentedString(this.postId) + "\n" + "    postType: " + this.toIndentedString(this.postType) + "\n" + "    postStatus: " + this.toIndentedString(this.postStatus) + "\n" + "    subscriberOnly: " + this.toIndentedString(this.subscriberOnly) + "\n" + "    pinned: " + this.toIndentedString(this.pinned) + "\n" + "    createdAt: " + this.toIndentedString(this.createdAt) + "\n" + "    forumId: " + this.toIndentedString(this.forumId) + "\n" + "    engagementCount: " + this.toIndentedString(this.engagementCount) + "\n" + "    commentCount: " + this.toIndentedString(this.commentCount) + "\n" + "    replyCount: " + this.toIndentedString(this.replyCount) + "\n" + "    superstarCount: " + this.toIndentedString(this.superstarCount) + "\n" + "    starUsers: " + this.toIndentedString(this.starUsers) + "\n" + "    topComments: " + this.toIndentedString(this.topComments) + "\n" + "    me: " + this.toIndentedString(this.me) + "\n" + "    context: " + this.toIndentedString(this.context) + "\n" + "    multimedia: " + this.toIndentedString(this.multimedia) + "\n" + "    sharedUrl: " + this.toIndentedString(this.sharedUrl) + "\n" + "    deepLink: " + this.toIndentedString(this.deepLink) + "\n" + "    author: " + this.toIndentedString(this.author) + "\n" + "}";
    }
    
    public FeedPost topComments(final List<FeedComment> topComments) {
        this.topComments = topComments;
        return this;
    }
    
    /**
     * Gson uses the nested Adapter for this enum instead of its default name-based mapping, so
     * conversion goes through value and fromValue.
     */
    @com.google.gson.annotations.JsonAdapter(PostStatusEnum.Adapter.class)
    public enum PostStatusEnum
    {
        DONE("DONE"), 
        PROCESSING("PROCESSING"), 
        DELETED("DELETED"), 
        SUSPEND("SUSPEND"), 
        UNKNOWN("UNKNOWN");
        
        /**
         * The JSON string for the constant; for each constant it equals the constant's name.
         */
        public String value;
        
        private PostStatusEnum(final String value) {
            this.value = value;
        }
        
        /**
         * Linear scan over all constants with a case-sensitive String.equals on value. It returns
         * null when nothing matches, for example "SUSPEND" gives SUSPEND, but "Suspend" or a null
         * argument gives null.
         */
        public static PostStatusEnum fromValue(final String s) {
            PostStatusEnum[] values;
            for (int length = (values = values()).length, i = 0; i < length; ++i) {
                final PostStatusEnum postStatusEnum = values[i];
                if (String.valueOf(postStatusEnum.value).equals(s)) {
                    return postStatusEnum;
                }
            }
            return null;
        }
        
        public String getValue() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
        
        public static class Adapter extends TypeAdapter<PostStatusEnum>
        {
            @Override
            public PostStatusEnum read(final com.google.gson.stream.JsonReader reader) throws IOException {
                // Reads the next token as a string and maps it through fromValue, so an unknown
                // status string becomes null instead of raising an error.
                return PostStatusEnum.fromValue(String.valueOf(reader.nextString()));
            }
            
            @Override
            public void write(final JsonWriter writer, final PostStatusEnum postStatusEnum) throws IOException {
                // Writes the constant's value string, the inverse of read for every defined
                // constant.
                writer.value(postStatusEnum.getValue());
            }
        }
    }
    
    /**
     * Follows the same adapter pattern as PostStatusEnum, with IMAGE, VIDEO, LIVE, AUDIO and
     * UNKNOWN as the accepted strings.
     */
    @com.google.gson.annotations.JsonAdapter(PostTypeEnum.Adapter.class)
    public enum PostTypeEnum
    {
        IMAGE("IMAGE"), 
        VIDEO("VIDEO"), 
        LIVE("LIVE"), 
        AUDIO("AUDIO"), 
        UNKNOWN("UNKNOWN");
        
        public String value;
        
        private PostTypeEnum(final String value) {
            this.value = value;
        }
        
        /**
         * Exact, case-sensitive match: "VIDEO" maps to VIDEO, while "video" or a type not listed
         * here maps to null, not UNKNOWN.
         */
        public static PostTypeEnum fromValue(final String s) {
            PostTypeEnum[] values;
            for (int length = (values = values()).length, i = 0; i < length; ++i) {
                final PostTypeEnum postTypeEnum = values[i];
                if (String.valueOf(postTypeEnum.value).equals(s)) {
                    return postTypeEnum;
                }
            }
            return null;
        }
        
        public String getValue() {
            return this.value;
        }
        
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
        
        public static class Adapter extends TypeAdapter<PostTypeEnum>
        {
            @Override
            public PostTypeEnum read(final com.google.gson.stream.JsonReader reader) throws IOException {
                // A post type string outside the five constants deserializes to null, so postType
                // can be null even when the key is present.
                return PostTypeEnum.fromValue(String.valueOf(reader.nextString()));
            }
            
            @Override
            public void write(final JsonWriter writer, final PostTypeEnum postTypeEnum) throws IOException {
                // Emits getValue(), e.g. LIVE becomes the JSON string "LIVE".
                writer.value(postTypeEnum.getValue());
            }
        }
    }
}
