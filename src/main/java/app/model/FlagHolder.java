/*
 * Holds a single public boolean set through the constructor.
 */
package app.model;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean _flag) {
        flag = _flag;
    }
}
