package io.swagger.client.multimedia.api;

import io.swagger.client.multimedia.model.MultimediaCreatePresignedUrlResponse;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit service for "multimedia/v1/": presigned upload URLs. Each method only builds a Call.
 */
public interface MultimediaApi {
  /**
   * Get a URL the file can be PUT to.
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/resources/presignedurls")
  Call<MultimediaCreatePresignedUrlResponse> generateResourceUploadingPresignedUrl(
          @Path("forumId") String forumId, @Body ResourceUploadingRequest body
  );
}
