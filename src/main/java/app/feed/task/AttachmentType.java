/*
 * Maps each attachment kind to a fixed integer code held in value.
 */
package app.feed.task;

public enum AttachmentType {
    NONE(0),
    PHOTO(1),
    EMOJIS(2),
    VIDEO(3);

    public int value;
    AttachmentType(int value) {
        this.value = value;
    }


}
