/*
 * Five lowercase upload stages; withUploadStatus logs the name under status.
 */
package app.session;

public enum UploadStatus {
    upload,
    success,
    fail,
    retry,
    cancel
}
