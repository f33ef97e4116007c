/*
 * Pairs an ActionType with a DalbeViaHolder, a post id and two times. The constructor sets only
 * the action; the other fields keep their defaults.
 */
package app.model;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class ActionPayload {

    public DalbeViaHolder feedHolder;
    public ActionType action = ActionType.none;

    public ActionPayload(ActionType _action) {
        action = _action;
    }

    public long postId;
    public long lastTime;
    public long firstTime;
}
