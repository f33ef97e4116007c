package io.swagger.client.fanfeed.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.dalbevia.model.DalbeViaBoostRequest;
import io.swagger.client.dalbevia.model.DalbeViaBoostResult;
import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for superstars (boosts with stars) under "dalbevia/v1/". Each method only
 * builds a Call.
 */
public interface SuperstarApi {
  /**
   * Get the top superstars of each given post, optionally only those whose name matches.
   */
  @GET("forums/{forumId}/superstars")
  Call<List<DalbeViaSuperstarList>> getSuperstarList(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Query("postIds") CollectionFormats.CSVParams postIds, @Query("rank") Integer rank,
          @Query("name") String name
  );

  /**
   * Get the superstar entries for the given ids.
   */
  @GET("forums/{forumId}/superstars/comments")
  Call<List<DalbeViaSuperstar>> getSuperstarListPerUser(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Query("ids") CollectionFormats.CSVParams ids
  );

  /**
   * Boost a user in a post with stars; resp is 1 when the stars were taken.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/posts/{postId}/superstars")
  Call<DalbeViaBoostResult> boost(
          @Header("Authorization") String authorization, @Path("forumId") String forumId,
          @Path("postId") Long postId, @Body DalbeViaBoostRequest body
  );
}
