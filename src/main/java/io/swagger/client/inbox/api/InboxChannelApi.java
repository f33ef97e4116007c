package io.swagger.client.inbox.api;

import io.swagger.client.inbox.model.InboxGetChannelsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit service for the user's real-time channels under "inbox/v1/". Each method only builds
 * a Call.
 */
public interface InboxChannelApi {
  /**
   * Get the channels the user should listen on.
   */
  @GET("forums/{forumId}/channels")
  Call<InboxGetChannelsResponse> getChannels(@Path("forumId") String forumId);
}
