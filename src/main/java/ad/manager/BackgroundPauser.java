/*
 * Posted a second after an activity pause: flags the controller as backgrounded and signals
 * exit-screen to every ad.
 */
package ad.manager;

public class BackgroundPauser implements Runnable {

    public final AdPlaybackController manager;

    public BackgroundPauser(AdPlaybackController c) {
        this.manager = c;
    }

    @Override
    public void run() {
        manager.inBackground = true;
        manager.stopAllAds();
    }
}
