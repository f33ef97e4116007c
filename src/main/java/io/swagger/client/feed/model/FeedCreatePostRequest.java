package io.swagger.client.feed.model;

/**
 * Body of a create-post or update-post request.
 */
public class FeedCreatePostRequest {
}
