/*
 * Holds one ActionType field, which the constructor sets over its none default.
 */
package app.model;

public class ActionHolder2 {

    public ActionType action = ActionType.none;

    public ActionHolder2(ActionType _action) {
        action = _action;
    }
}
