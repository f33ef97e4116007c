package io.swagger.client.fanfeed.api;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;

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
 * Retrofit service for the comments of a fan feed post under "dalbevia/v1/". Each method only
 * builds a Call.
 */
public interface CommentApi {
  /**
   * List a post's comments with its top fans' comments and the caller's own boost.
   */
  @GET("forums/{forumId}/posts/{postId}/comments")
  Call<DalbeViaCommentListResponse> listComments(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Comment on a post.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/comments")
  Call<DalbeViaComment> createComment(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Body DalbeViaContentRequest body
  );

  /**
   * Get one comment.
   */
  @GET("forums/{forumId}/posts/{postId}/comments/{commentId}")
  Call<DalbeViaComment> getComment(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId
  );

  /**
   * Delete one of the caller's comments.
   */
  @DELETE("forums/{forumId}/posts/{postId}/comments/{commentId}")
  Call<Void> deleteDalbeViaComment(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Path("commentId") Long commentId
  );
}
