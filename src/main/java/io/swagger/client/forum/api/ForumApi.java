package io.swagger.client.forum.api;

import io.swagger.client.forum.model.ForumConfigFilteringRequest;
import io.swagger.client.forum.model.ForumGetConfigResponse;
import io.swagger.client.forum.model.ForumGetForumsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for "forum/v1/": forums and forum config. Each method only builds a Call.
 */
public interface ForumApi {
  /**
   * Get forums.
   * @param forumIds forum ids, comma-separated (optional)
   * @param packageName app package name (optional)
   * @param groupRef forum group reference (optional)
   * @param sort sort order (optional)
   * @param offset index of the first forum (optional)
   * @param limit maximum number of forums (optional)
   */
  @GET("forums")
  Call<ForumGetForumsResponse> getForums(
          @Query("forumIds") String forumIds, @Query("packageName") String packageName,
          @Query("groupRef") String groupRef, @Query("sort") String sort,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get a forum's config.
   * @param updatedAt the update time of the config the caller holds (optional)
   */
  @GET("forums/{forumId}/config")
  Call<ForumGetConfigResponse> getForumConfig(
          @Path("forumId") String forumId, @Query("updatedAt") String updatedAt
  );

  /**
   * Get only the named parts of a forum's config.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/config/filters")
  Call<ForumGetConfigResponse> getForumConfigByFilters(
          @Path("forumId") String forumId, @Body ForumConfigFilteringRequest body
  );
}
