/*
 * Holds one boolean, assigned by the constructor and open to direct writes.
 */
package app.model;

public class ToggleHolder {

    public boolean flag;

    public ToggleHolder(boolean _flag) {
        flag = _flag;
    }
}
