/*
 * Pairs an int index with a boolean flag, both set at construction.
 */
package app.model;

public class IndexedFlag {

    public int index;
    public boolean flag;

    public IndexedFlag(int _index, boolean _flag) {
        index = _index;
        flag = _flag;
    }
}
