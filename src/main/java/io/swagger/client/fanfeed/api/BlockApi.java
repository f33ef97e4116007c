/*
 * Declares three report endpoints, one for each level of the post, comment and reply path. Each
 * takes the caller's Authorization value per call and a reason body. Its Call yields no body, so
 * success shows only in the HTTP status.
 */
package io.swagger.client.fanfeed.api;

import io.swagger.client.dalbevia.model.DalbeViaBlockReason;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service for reporting the author of a fan feed post, comment or reply under
 * "dalbevia/v1/". Each method only builds a Call.
 */
public interface BlockApi {
  /**
   * Reports the post's author.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/blocks")
  Call<Void> blockUserInPost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Body DalbeViaBlockReason body
  );

  /**
   * Reports a comment's author; the post id is still needed to build the path.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/comments/{commentId}/blocks")
  Call<Void> blockUserInComment(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId, @Body DalbeViaBlockReason body
  );

  /**
   * Reports a reply's author; all three ids fill the path.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}/blocks")
  Call<Void> blockUserInReply(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId,
          @Body DalbeViaBlockReason body
  );
}
