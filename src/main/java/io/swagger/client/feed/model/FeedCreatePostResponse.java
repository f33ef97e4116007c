package io.swagger.client.feed.model;

/**
 * Response of a create-post request.
 */
public class FeedCreatePostResponse {
}
