/*
 * Three lowercase states; withCancelFrom logs the chosen name under cancelfrom.
 */
package app.session;

public enum TaskState {
    uploading,
    pending,
    logout;
}
