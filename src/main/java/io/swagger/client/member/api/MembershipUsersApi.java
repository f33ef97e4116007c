package io.swagger.client.member.api;

import io.swagger.client.member.model.MembershipGetUserResponse;
import io.swagger.client.member.model.MembershipLogisticsAreasResponse;
import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.member.model.MembershipUserPreference;
import io.swagger.client.member.model.MembershipUserPreferencesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the signed-in user under "membership/v1/": profile, preferences and
 * logistics areas. Each method only builds a Call.
 */
public interface MembershipUsersApi {
  /**
   * Get the signed-in user.
   */
  @GET("users/me")
  Call<MembershipGetUserResponse> getUser();

  /**
   * Update the signed-in user's display name and portrait.
   */
  @Headers({"Content-Type:application/json"})
  @PUT("users/me")
  Call<MembershipGetUserResponse> updateUser(@Body MembershipUpdatedUser body);

  /**
   * Get the user's preferences by name (comma-separated).
   */
  @GET("users/me/preferences")
  Call<MembershipUserPreferencesResponse> getUserPreference(@Query("names") String names);

  /**
   * Set the user's preferences.
   */
  @Headers({"Content-Type:application/json"})
  @PUT("users/me/preferences")
  Call<MembershipUserPreferencesResponse> updateUserPreference(@Body List<MembershipUserPreference> body);

  /**
   * Get the logistics areas under a province, city and district (each optional).
   */
  @GET("forums/{forumId}/logisticsareas")
  Call<MembershipLogisticsAreasResponse> getLogisticsAreas(
          @Path("forumId") String forumId, @Query("countryCode") String countryCode,
          @Query("province") String province, @Query("city") String city, @Query("district") String district
  );
}
