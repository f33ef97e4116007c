package io.swagger.client.fanfeed.api;

import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the replies to a fan feed comment under "dalbevia/v1/". Each method only
 * builds a Call.
 */
public interface ReplyApi {
  /**
   * List the replies to a comment.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}/replies")
  Call<DalbeViaReplyListResponse> listAllReplies(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Reply to a comment.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/comments/{commentId}/replies")
  Call<DalbeViaReply> createCommentReply(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId, @Body DalbeViaContentRequest body
  );

  /**
   * Delete one of the caller's replies.
   */
  @DELETE("forums/{forumId}/posts/{postId}/comments/{commentId}/replies/{replyId}")
  Call<Void> deleteCommentReply(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId, @Path("replyId") Long replyId
  );
}
