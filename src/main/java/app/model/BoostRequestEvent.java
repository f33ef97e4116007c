package app.model;

/**
 * Posted on the EventBus after a boost: the post, the user who boosted and the post's new star
 * count.
 */
public class BoostRequestEvent {
    public long postId;
    public long userId;
    public int starCount;

    public BoostRequestEvent(long postId, long userId, int starCount) {
        this.postId = postId;
        this.userId = userId;
        this.starCount = starCount;
    }
}
