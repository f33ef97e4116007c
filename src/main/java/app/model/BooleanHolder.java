/*
 * Wraps one boolean, which the constructor sets and callers can overwrite directly.
 */
package app.model;

public class BooleanHolder {

    public boolean flag;

    public BooleanHolder(boolean _flag) {
        flag = _flag;
    }
}
