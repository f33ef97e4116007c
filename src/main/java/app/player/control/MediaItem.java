package app.player.control;

/**
 * A feed item that may carry a video: artist posts (FeedPostBean) and fan posts (DalbeViaBean).
 * The feed lists play the video of the first such item in view inline.
 */
public interface MediaItem {
    /** The post's id. */
    long getPostIdValue();

    /** The video's address, or empty when the post has none. */
    String getVideoUrl();

    /** The picture shown before the video plays. */
    String getPreviewUrl();

    /** The live channel the video belongs to, or empty. */
    String getLiveChannel();
}
