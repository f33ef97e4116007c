/*
 * Empty marker interface that dialog callbacks such as DismissAndFinishListener implement.
 */
package app.advertising;

public interface DialogCallback {
}
