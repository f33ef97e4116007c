/*
 * Has no constructor, so flag starts false until a caller sets it.
 */
package app.model;

public class FlagOnlyHolder {
    public boolean flag;
}
