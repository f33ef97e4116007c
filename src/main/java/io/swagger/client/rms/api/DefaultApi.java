package io.swagger.client.rms.api;

import io.swagger.client.rms.model.ChannelInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the push channel lists under "rms/v1/". Each method only builds a Call.
 */
public interface DefaultApi {
  /**
   * The channels of a guest of the app with this package name.
   */
  @GET("guest/store/{packageName}/channels")
  Call<List<ChannelInfo>> guestStorePackageNameChannelsGet(@Path("packageName") String packageName);

  /**
   * The channels of a signed-in user of the app with this package name.
   */
  @GET("users/{userId}/channels")
  Call<List<ChannelInfo>> usersUserIdChannelsGet(
          @Path("userId") Long userId, @Query("packageName") String packageName
  );
}
