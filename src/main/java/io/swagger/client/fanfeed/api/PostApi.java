package io.swagger.client.fanfeed.api;

import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaPost;

import java.util.List;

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
 * Retrofit service for fan feed posts under "dalbevia/v1/". Every call carries its own
 * Authorization header ("Bearer ..." or "0" without a ticket). Answers are bare (no envelope).
 * Each method only builds a Call.
 */
public interface PostApi {
  /**
   * List posts, newest first.
   * @param userId only this user's posts (optional)
   */
  @GET("forums/{forumId}/posts")
  Call<List<DalbeViaPost>> listPosts(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("userId") Long userId
  );

  /**
   * Create a post.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts")
  Call<DalbeViaPost> createPost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Body DalbeViaContentRequest body
  );

  /**
   * Get one post.
   */
  @GET("forums/{forumId}/posts/{postId}")
  Call<DalbeViaPost> getPost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId
  );

  /**
   * Delete one of the caller's posts.
   */
  @DELETE("forums/{forumId}/posts/{postId}")
  Call<Void> deletePost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId
  );

  /**
   * Hide a post from the caller.
   */
  @POST("forums/{forumId}/posts/{postId}/hide")
  Call<Void> hidePost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId
  );

  /**
   * Get the ids of the posts the caller has hidden.
   */
  @GET("forums/{forumId}/hiddenposts")
  Call<List<Long>> getHideAllPosts(
          @Header("Authorization") String authorization, @Path("forumId") String forumId
  );

  /**
   * Show all the posts the caller has hidden again.
   */
  @DELETE("forums/{forumId}/hiddenposts")
  Call<Void> unhideAllPost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId
  );
}
