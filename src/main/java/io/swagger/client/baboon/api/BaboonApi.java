package io.swagger.client.baboon.api;

import io.swagger.client.baboon.model.BaboonSearchQuery;
import io.swagger.client.baboon.model.BaboonSearchResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for user search (tagging) under "baboon/v1/". The answer is bare.
 */
public interface BaboonApi {
  /**
   * Search the forum's users by name.
   */
  @Headers({"Content-Type:application/json"})
  @POST("users/search")
  Call<BaboonSearchResult> searchPost(@Body BaboonSearchQuery body);
}
