/*
 * A task run through execute, taking no arguments and returning nothing.
 */
package app.callback;

public interface Executable {

    void execute();
}
