/*
 * Carries one ActionType, which starts as none before the constructor replaces it.
 */
package app.model;

public class ActionEvent {
    public ActionType action = ActionType.none;

    public ActionEvent(ActionType _action) {
        action = _action;
    }
}
