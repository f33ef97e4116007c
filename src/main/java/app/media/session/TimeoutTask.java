package app.media.session;

public final class TimeoutTask implements Runnable {
    public final AudioSessionController session;

    @Override
    public final void run() {
        // Skipped once PlayerEndListener has marked the track as stopped.
        if (!session.wasStopped) {
            session.updatePlaybackState(8);
        }
    }

    public TimeoutTask(AudioSessionController session) {
        this.session = session;
    }
}
