package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedGetRepliesResponse;
import io.swagger.client.feed.model.FeedGetTranslationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the replies to a comment under "feed/v1/". Each method only builds a Call.
 */
public interface FeedReplyApi {
  /**
   * Get the replies to a comment.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetRepliesResponse> getReplies(
          @Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get a reply translated into the caller's language.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}/translation")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetTranslationResponse> translateReply(
          @Path("forumId") String forumId, @Path("postId") Long postId, @Path("commentId") Long commentId,
          @Path("replyId") Long replyId
  );
}
