/*
 * Countdown listener bound to a VideoController; CompleteTask reaches the controller's callback
 * through its owner field.
 */
package ad.card;

import app.ads.countdown.CountdownView;

public class CallbackHolder implements CountdownView.CountdownListener {
    public final VideoController owner;

    public CallbackHolder(VideoController owner) {
        this.owner = owner;
    }

}
