package io.swagger.client.billing.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.billing.model.BillingGetProductsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the forum's products under "billing/v1/". Each method only builds a Call.
 */
public interface ProductApi {
  /**
   * Get products.
   * @param forumId forum id (required)
   * @param productTypes product types (optional)
   * @param purchaseTypes product purchase types (optional)
   */
  @GET("forums/{forumId}/products")
  @Headers({"Content-Type:application/json"})
  Call<BillingGetProductsResponse> getProducts(
          @Path("forumId") String forumId, @Query("productTypes") CollectionFormats.CSVParams productTypes,
          @Query("purchaseTypes") CollectionFormats.CSVParams purchaseTypes
  );
}
