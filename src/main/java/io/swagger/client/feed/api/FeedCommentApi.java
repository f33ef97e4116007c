package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedGetCommentResponse;
import io.swagger.client.feed.model.FeedGetCommentsResponse;
import io.swagger.client.feed.model.FeedGetTranslationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the comments of a post under "feed/v1/". Each method only builds a Call.
 */
public interface FeedCommentApi {
  /**
   * Get the comments of a post.
   * @param includeStarUserComments whether star users' comments are listed too (optional)
   */
  @GET("forums/{forumId}/posts/{postId}/comments")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetCommentsResponse> getComments(
          @Path("forumId") String forumId, @Path("postId") Long postId,
          @Query("includeStarUserComments") Boolean includeStarUserComments,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get the star users' comments of a post.
   */
  @GET("forums/{forumId}/posts/{postId}/starusercomments")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetCommentsResponse> getStarUserComments(
          @Path("forumId") String forumId, @Path("postId") Long postId,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get one comment.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetCommentResponse> getComment(
          @Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId
  );

  /**
   * Get a comment translated into the caller's language.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/translation")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetTranslationResponse> translateComment(
          @Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId
  );
}
