/*
 * Holds a public boolean flag that the constructor initialises.
 */
package app.model;

public class ToggleStateHolder {

    public boolean flag;

    public ToggleStateHolder(boolean _flag) {
        flag = _flag;
    }
}
