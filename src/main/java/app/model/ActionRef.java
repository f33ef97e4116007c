/*
 * Holds an ActionType with no default value, so action is exactly what the constructor receives.
 */
package app.model;

public class ActionRef {
    public ActionType action;

    public ActionRef(ActionType _action) {
        action = _action;
    }
}
