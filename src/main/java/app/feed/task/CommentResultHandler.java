/*
 * Receives the decoded server reply to a comment send, or null when the request failed.
 */
package app.feed.task;

public interface CommentResultHandler {
    void onResult(String result);
}
