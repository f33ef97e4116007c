package ad.card;

import org.json.JSONObject;

import ad.manager.ErrorListener;
import ad.manager.VideoPlayer;

public class EventFilter implements ErrorListener {
    public final VideoController owner;

    public EventFilter(VideoController owner) {
        this.owner = owner;
    }

    /**
     * Unlike the other listeners, this runs on the caller's thread; onError's result goes back
     * to the player.
     */
    @Override
    public boolean onError(VideoPlayer mp, JSONObject debugInfo) {
        return owner.onError(mp, debugInfo);
    }
}
