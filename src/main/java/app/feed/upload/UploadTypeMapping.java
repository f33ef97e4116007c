/*
 * Holds a lookup table indexed by AttachmentType ordinal, giving EMOJIS 1, PHOTO 2 and VIDEO 3;
 * any other constant keeps the default 0.
 */
package app.feed.upload;

import app.feed.task.AttachmentType;

public final class UploadTypeMapping {
    public static final int[] $SwitchMap$app$feed$task$AttachmentType = new int[AttachmentType.values().length];

    static {
        $SwitchMap$app$feed$task$AttachmentType[AttachmentType.EMOJIS.ordinal()] = 1;
        $SwitchMap$app$feed$task$AttachmentType[AttachmentType.PHOTO.ordinal()] = 2;
        $SwitchMap$app$feed$task$AttachmentType[AttachmentType.VIDEO.ordinal()] = 3;
    }
}
