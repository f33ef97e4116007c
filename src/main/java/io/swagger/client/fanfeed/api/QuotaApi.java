package io.swagger.client.fanfeed.api;

import io.swagger.client.dalbevia.model.DalbeViaQuota;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit service for the fan feed trial quota under "dalbevia/v1/". It takes no forum id.
 */
public interface QuotaApi {
  @GET("quota")
  Call<DalbeViaQuota> getTrialQuota(@Header("Authorization") String authorization);
}
