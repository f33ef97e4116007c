package app.feed.task;

/**
 * Chooses which form addCommentMessage sends: an torbetro or a text message.
 */
public enum CommentType {
    Torbetro, Message;
    CommentType() {
    }
}
