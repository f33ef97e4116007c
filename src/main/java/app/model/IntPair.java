/*
 * Holds two public ints, first and second, set by the constructor.
 */
package app.model;

public class IntPair {

    public int first;
    public int second;

    public IntPair(int _first, int _second) {
        first = _first;
        second = _second;
    }
}
