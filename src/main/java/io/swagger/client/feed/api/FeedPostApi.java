package io.swagger.client.feed.api;

import io.swagger.client.feed.model.FeedCreatePostRequest;
import io.swagger.client.feed.model.FeedCreatePostResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedGetTranslationResponse;
import io.swagger.client.feed.model.FeedResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * These are Retrofit endpoints for posts inside one forum. Every path starts at forums/{forumId},
 * with forumId a String and postId a Long. Retrofit rejects a null path value, so forumId and
 * postId must be set. In getPosts, a null offset or limit just leaves that query parameter out.
 * updatePost sends the same FeedCreatePostRequest body type as createPost. The Content-Type header
 * is fixed on every call, including the GET and DELETE ones that send no body. Each method returns
 * an unstarted Call that the caller executes or enqueues.
 */
public interface FeedPostApi {
    /**
     * Creates post.
     * Creates post.
     * @param forumId The forum ID. (required)
     * @param feedCreatePostRequest Create post request. (required)
     * @return Call<FeedCreatePostResponse>
     */
    
    @Headers({
        "Content-Type:application/json"
    })
    @POST("forums/{forumId}/posts")
    Call<FeedCreatePostResponse> createPost(
            @Path("forumId") String forumId, @Body FeedCreatePostRequest feedCreatePostRequest
    );

    /**
     * Delete the post
     * Delete post.
     * @param forumId The forum ID. (required)
     * @param postId The post ID. (required)
     * @return Call<FeedResponse>
     */

    @DELETE("forums/{forumId}/posts/{postId}")

    @Headers({
            "Content-Type:application/json"
    })
    Call<FeedResponse> deletePost(
            @Path("forumId") String forumId, @Path("postId") Long postId
    );

    /**
     * Get specific post details
     * Get specific post details.
     * @param forumId The forum ID. (required)
     * @param postId The post ID. (required)
     * @return Call<FeedGetPostResponse>
     */

    @GET("forums/{forumId}/posts/{postId}")

    @Headers({
            "Content-Type:application/json"
    })
    Call<FeedGetPostResponse> getPost(
            @Path("forumId") String forumId, @Path("postId") Long postId
    );

    /**
     * Get the list of posts that belong to the forum.
     * Get the list of posts that belong to the forum.
     * @param forumId The forum ID. (required)
     * @param offset Paging start (optional)
     * @param limit Paging limit (optional)
     * @return Call<FeedGetPostsResponse>
     */
    
    @GET("forums/{forumId}/posts")
    
    @Headers({
        "Content-Type:application/json"
    })
    Call<FeedGetPostsResponse> getPosts(
            @Path("forumId") String forumId, @Query("offset") Integer offset, @Query("limit") Integer limit
    );

    /**
     * Translate post
     * Translate post.
     * @param forumId The forum ID. (required)
     * @param postId The post ID. (required)
     * @return Call<FeedGetTranslationResponse>
     */

    @GET("forums/{forumId}/posts/{postId}/translation")

    @Headers({
            "Content-Type:application/json"
    })
    Call<FeedGetTranslationResponse> translatePost(
            @Path("forumId") String forumId, @Path("postId") Long postId
    );

    /**
     * Updates post
     * Updates post.
     * @param forumId The forum ID. (required)
     * @param postId The post ID. (required)
     * @param feedCreatePostRequest Create post request. (required)
     * @return Call<FeedResponse>
     */

    @Headers({
            "Content-Type:application/json"
    })
    @PUT("forums/{forumId}/posts/{postId}")
    Call<FeedResponse> updatePost(
            @Path("forumId") String forumId, @Path("postId") Long postId, @Body FeedCreatePostRequest feedCreatePostRequest
    );

}
