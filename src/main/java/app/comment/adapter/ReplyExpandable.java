/*
 * Contract for an item that reports and flips its own expanded state.
 */
package app.comment.adapter;

public interface ReplyExpandable {

    boolean isExpanded();

    void toggle();
}
