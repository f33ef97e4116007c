package io.swagger.client.billing.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingGetBillResponse;
import io.swagger.client.billing.model.BillingGetBillsResponse;
import io.swagger.client.billing.model.BillingGetCouponResponse;
import io.swagger.client.billing.model.BillingGetUserCreditResponse;
import io.swagger.client.billing.model.BillingResponse;
import io.swagger.client.billing.model.BillingRestoreBillsRequest;
import io.swagger.client.billing.model.BillingVerifyBillResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service. Each method only builds a Call. Nothing is sent until execute() or enqueue(),
 * and a Call runs only once, so use clone() to retry.
 */
public interface BillApi {
  /**
   * Create a bill.
   * Create a bill. 
   * @param forumId forum id (required)
   * @param body Bill details. (required)
   * @return Call&lt;BillingCreateBillResponse&gt;
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/bills")
  Call<BillingCreateBillResponse> createBill(
          @Path("forumId") String forumId, @Body BillingCreateBillRequest body
  );

  /**
   * Get a bill.
   * Get a bill. 
   * @param forumId forum id (required)
   * @param billId bill id (required)
   * @return Call&lt;BillingGetBillResponse&gt;
   */
  @GET("forums/{forumId}/bills/{billId}")
	@Headers({"Content-Type:application/json"})
  Call<BillingGetBillResponse> getBill(
          @Path("forumId") String forumId, @Path("billId") Long billId
  );

  /**
   * Get bills.
   * Get bills. 
   * @param forumId forum id (required)
   * @param productTypes Bill product types (optional)
   * @param purchaseTypes Bill product purchase types (optional)
   * @param paymentMethodTypes Bill payment method types (optional)
   * @param billStatuses Bill statuses (optional)
   * @param offset index of the first bill (optional)
   * @param limit maximum number of bills (optional)
   * @return Call&lt;BillingGetBillsResponse&gt;
   */
  @GET("forums/{forumId}/bills")
  @Headers({"Content-Type:application/json"})
  Call<BillingGetBillsResponse> getBills(
          @Path("forumId") String forumId, @Query("productTypes") CollectionFormats.CSVParams productTypes, @Query("purchaseTypes") CollectionFormats.CSVParams purchaseTypes, @Query("paymentMethodTypes") CollectionFormats.CSVParams paymentMethodTypes, @Query("billStatuses") CollectionFormats.CSVParams billStatuses, @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Get a coupon by its coupon code.
   * Get a coupon by its coupon code. 
   * @param forumId forum id (required)
   * @param couponCode coupon code (required)
   * @return Call&lt;BillingGetCouponResponse&gt;
   */
  @GET("forums/{forumId}/coupons/{couponCode}")
	@Headers({"Content-Type:application/json"})
  Call<BillingGetCouponResponse> getCoupon(
          @Path("forumId") String forumId, @Path("couponCode") String couponCode
  );

  /**
   * Get the user's credit.
   * Get the user's credit. 
   * @param forumId forum id (required)
   * @return Call&lt;BillingGetUserCreditResponse&gt;
   */
  @GET("forums/{forumId}/credit")
	@Headers({"Content-Type:application/json"})
  Call<BillingGetUserCreditResponse> getUserCredit(
          @Path("forumId") String forumId
  );

  /**
   * Restore bills from receipts.
   * Restore bills from receipts. 
   * @param forumId forum id (required)
   * @param body receipts to restore. (required)
   * @return Call&lt;BillingResponse&gt;
   */
  @Headers({"Content-Type:application/json"})
  @POST("forums/{forumId}/bills/receipts")
  Call<BillingResponse> restoreBills(
          @Path("forumId") String forumId, @Body BillingRestoreBillsRequest body
  );

  /**
   * Verify a bill by updating its status.
   * Verify a bill by updating its status. 
   * @param forumId forum id (required)
   * @param billId bill id (required)
   * @param body Bill details. (required)
   * @return Call&lt;BillingVerifyBillResponse&gt;
   */
  @Headers({"Content-Type:application/json"})
  @PUT("forums/{forumId}/bills/{billId}/status")
  Call<BillingVerifyBillResponse> verifyBill(
          @Path("forumId") String forumId, @Path("billId") Long billId, @Body BillingBillVerificationRequest body
  );

}
