/*
 * Describes one queued post upload as a Room row in upload_data: a numeric id, progress, cancel
 * and feed flags, a creation status and an embedded post detail whose fields become columns of the
 * same row. The nested converters map PostCreationStatus and AttachmentType to integer columns and
 * back. Reading an unknown integer logs "FAIL" and falls back to a default instead of throwing.
 * Setters and toDbValue throw NullPointerException on null, so the non-null defaults set here and
 * in UploadPostDetail stay non-null.
 */
package app.fan.upload;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import app.feed.task.AttachmentType;

import java.io.Serializable;

@Entity(
        tableName = "upload_data"
)
public final class UploadData {
    /**
     * Primary key; the DAO adapters bind it as the id column, so inserting another row with the
     * same value replaces the old one.
     */
    @PrimaryKey
    public int uploadId;
    public int progress;
    /**
     * Defaults for a new upload: cancellable, a feed post, still in progress.
     */
    public boolean canCancel = true;
    public boolean feed = true;
    /**
     * Stored through PostCreationStatusConverter as the enum's code, so CANCEL is written as 3.
     */
    @TypeConverters({PostCreationStatusConverter.class})
    public UploadData.PostCreationStatus postCreationStatus = UploadData.PostCreationStatus.PROCESS;
    /**
     * Embedded, so each UploadPostDetail field is a column of upload_data rather than a separate
     * table.
     */
    @Embedded
    public UploadData.UploadPostDetail postDetail = new UploadData.UploadPostDetail();

    /**
     * Read by the insert and update adapters to bind the isFeed column as 1 or 0.
     */
    public final boolean isFeed() {
        return feed;
    }

    /**
     * Null is rejected with NullPointerException, so the status converter only ever sees a value.
     */
    public final void setPostCreationStatus(UploadData.PostCreationStatus postCreationStatus) {
        if (postCreationStatus != null) {
            this.postCreationStatus = postCreationStatus;
        } else {
            throw null;
        }
    }

    public final void setPostDetail(UploadData.UploadPostDetail postDetail) {
        if (postDetail != null) {
            this.postDetail = postDetail;
        } else {
            throw null;
        }
    }

    @Override
    public String toString() {
        return "UploadData(id=" + this.uploadId + ", postCreateionStatus=" +
                this.postCreationStatus + ", process=" + this.progress
                + ", uploadPostDetail=" + this.postDetail + ", canCancel=" + this.canCancel + ')';
    }

    /**
     * Room calls these when it reads or writes postCreationStatus; the insert and update adapters
     * fetch an instance from the DAO.
     */
    public static final class PostCreationStatusConverter {
        @TypeConverter
        public final Integer toDbValue(UploadData.PostCreationStatus status) {
            if (status != null) {
                return status.code;
            }
            throw null;
        }

        @TypeConverter
        public final UploadData.PostCreationStatus fromDbValue(int dbValue) {
            UploadData.PostCreationStatus postCreationStatus;
            // Compares against each code in turn. For example, 2 gives FAIL, and an unrecognized 7
            // is logged and also read back as FAIL, so an unknown stored value shows as a failed
            // upload.
            if (dbValue == UploadData.PostCreationStatus.PROCESS.code) {
                postCreationStatus = UploadData.PostCreationStatus.PROCESS;
            } else if (dbValue == UploadData.PostCreationStatus.SUCCESS.code) {
                postCreationStatus = UploadData.PostCreationStatus.SUCCESS;
            } else if (dbValue == UploadData.PostCreationStatus.FAIL.code) {
                postCreationStatus = UploadData.PostCreationStatus.FAIL;
            } else if (dbValue == UploadData.PostCreationStatus.CANCEL.code) {
                postCreationStatus = UploadData.PostCreationStatus.CANCEL;
            } else {
                Object[] args = new Object[0];
                app.log.Logger.FOREST.debug("FAIL", args);
                postCreationStatus = UploadData.PostCreationStatus.FAIL;
            }
            return postCreationStatus;
        }
    }

    public static enum PostCreationStatus {
        PROCESS(0),
        SUCCESS(1),
        FAIL(2),
        CANCEL(3);

        /**
         * Persisted integer; changing a code changes how existing rows decode.
         */
        public final int code;

        private PostCreationStatus(int code) {
            this.code = code;
        }
    }

    public static final class PostTypeConverter {
        @TypeConverter
        public final Integer toDbValue(AttachmentType status) {
            if (status != null) {
                return status.value;
            }
            throw null;
        }

        @TypeConverter
        public final AttachmentType fromDbValue(int dbValue) {
            AttachmentType postType;
            // Same pattern as the status converter, keyed on AttachmentType.value; any unmatched
            // value is logged and read as NONE.
            if (dbValue == AttachmentType.NONE.value) {
                postType = AttachmentType.NONE;
            } else if (dbValue == AttachmentType.PHOTO.value) {
                postType = AttachmentType.PHOTO;
            } else if (dbValue == AttachmentType.EMOJIS.value) {
                postType = AttachmentType.EMOJIS;
            } else if (dbValue == AttachmentType.VIDEO.value) {
                postType = AttachmentType.VIDEO;
            } else {
                Object[] args = new Object[0];
                app.log.Logger.FOREST.debug("FAIL", args);
                postType = AttachmentType.NONE;
            }
            return postType;
        }
    }

    public static final class UploadPostDetail implements Serializable {
        @TypeConverters({PostTypeConverter.class})
        public AttachmentType postType;
        public String torbetroName;
        public String feedPermission;
        public String message;
        public String deepLink;
        public String dalbeViaRepostPrefixJsonArray;
        public String mediaPath;

        /**
         * Every field maps to a NOT NULL column in the upload_data schema, so each one starts at
         * NONE or an empty string.
         */
        public UploadPostDetail() {
            this.postType = AttachmentType.NONE;
            this.torbetroName = "";
            this.feedPermission = "";
            this.message = "";
            this.deepLink = "";
            this.dalbeViaRepostPrefixJsonArray = "";
            this.mediaPath = "";
        }

        /**
         * Each setter rejects null with NullPointerException, keeping the non-null defaults
         * intact.
         */
        public final void setPostType(AttachmentType postType) {
            if (postType != null) {
                this.postType = postType;
            } else {
                throw null;
            }
        }

        public final void setTorbetroName(String torbetroName) {
            if (torbetroName != null) {
                this.torbetroName = torbetroName;
            } else {
                throw null;
            }
        }

        public final void setFeedPermission(String feedPermission) {
            if (feedPermission != null) {
                this.feedPermission = feedPermission;
            } else {
                throw null;
            }
        }

        public final void setMessage(String message) {
            if (message != null) {
                this.message = message;
            } else {
                throw null;
            }
        }

        public final void setDeepLink(String deepLink) {
            if (deepLink != null) {
                this.deepLink = deepLink;
            } else {
                throw null;
            }
        }

        public final void setDalbeViaRepostPrefixJsonArray(String dalbeViaRepostPrefixJsonArray) {
            if (dalbeViaRepostPrefixJsonArray != null) {
                this.dalbeViaRepostPrefixJsonArray = dalbeViaRepostPrefixJsonArray;
            } else {
                throw null;
            }
        }

        public final void setMediaPath(String mediaPath) {
            if (mediaPath != null) {
                this.mediaPath = mediaPath;
            } else {
                throw null;
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Single-quotes each string field so empty values stay visible, e.g. message=''.
            builder.append("UploadPostDetail(postType=")
                .append(this.postType)
                .append(", torbetroName='").append(this.torbetroName)
                .append("', feedPermission='").append(this.feedPermission)
                .append("', message='").append(this.message).append("', deepLink='")
                .append(this.deepLink).append("', dalbeViaRepostPrefixJsonArray='")
                .append(this.dalbeViaRepostPrefixJsonArray).append("', mediaPath='").append(this.mediaPath).append("')");
            return builder.toString();
        }
    }
}
