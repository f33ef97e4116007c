/*
 * Boxes one mutable int that callers can read and change in place.
 */
package app.model;

public class IntHolder {

    public int value;

    public IntHolder(int _value) {
        value = _value;
    }
}
