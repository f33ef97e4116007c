/*
 * Wraps an ActionType whose initial none is overwritten by the constructor argument.
 */
package app.model;

public class ActionRequest {
    public ActionType action = ActionType.none;

    public ActionRequest(ActionType _action) {
        action = _action;
    }
}
