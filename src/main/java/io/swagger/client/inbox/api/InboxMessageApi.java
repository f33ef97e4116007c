package io.swagger.client.inbox.api;

import io.swagger.client.CollectionFormats;
import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxResponse;
import io.swagger.client.inbox.model.InboxUpdatedLabel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for the user's inbox messages under "inbox/v1/". Each method only builds a
 * Call.
 */
public interface InboxMessageApi {
  /**
   * Get the user's messages that carry any of the given labels, newest first.
   */
  @GET("forums/{forumId}/messages")
  Call<InboxGetMessagesResponse> getMessages(
          @Path("forumId") String forumId, @Query("labels") CollectionFormats.CSVParams labels,
          @Query("offset") Integer offset, @Query("limit") Integer limit
  );

  /**
   * Add labels (such as READ) to one message.
   */
  @Headers({"Content-Type:application/json"})
  @PUT("forums/{forumId}/messages/{messageId}/labels")
  Call<InboxResponse> updateMessageLabels(
          @Path("forumId") String forumId, @Path("messageId") Long messageId, @Body InboxUpdatedLabel body
  );
}
