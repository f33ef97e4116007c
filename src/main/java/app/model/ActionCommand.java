/*
 * Wraps one ActionType, which stays none until the constructor assigns it.
 */
package app.model;

public class ActionCommand {

    public ActionType action = ActionType.none;

    public ActionCommand(ActionType _action) {
        action = _action;
    }
}
