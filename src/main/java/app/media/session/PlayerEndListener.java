package app.media.session;

public final class PlayerEndListener implements d.f.a.a.b.d_2 {
    public final AudioSessionController session;

    @Override
    public final void a() {
        // Set first so a pending TimeoutTask no longer changes the state.
        session.wasStopped = true;
        session.onTrackCompleted();
    }

    public PlayerEndListener(AudioSessionController session) {
        this.session = session;
    }
}
