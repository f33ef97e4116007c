/*
 * Single no-argument callback interface for running an action.
 */
package app.dalbevia.sys;

public interface ActionCallback {
    public void run();
}
