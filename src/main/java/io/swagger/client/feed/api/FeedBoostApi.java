package io.swagger.client.feed.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for boosts and star users under "feed/v1/". Each method only builds a Call.
 */
public interface FeedBoostApi {
  /**
   * Get the star users of a post, optionally only those whose name matches.
   */
  @GET("forums/{forumId}/posts/{postId}/starusers")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetStarUsersByPostIdResponse> getStarUsersByPostId(
          @Path("forumId") String forumId, @Path("postId") Long postId, @Query("name") String name,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get the caller's boosts of the given posts.
   */
  @GET("forums/{forumId}/me/boosts")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetBoostsResponse> getMeBoosts(
          @Path("forumId") String forumId, @Query("postIds") CollectionFormats.CSVParams postIds
  );

  /**
   * Boost the tutorial post.
   */
  @POST("forums/{forumId}/posts/{postId}/tutorialboosts")
  @Headers({"Content-Type:application/json"})
  Call<FeedGetBoostsResponse> boostTutorial(
          @Path("forumId") String forumId, @Path("postId") Long postId
  );
}
