package app.media.session;

public final class PlayerStartListener implements d.f.a.a.b.b_2 {
    public final AudioSessionController session;

    @Override
    public final void a() {
        // Forwards the player's prepared signal to the session's listener.
        session.listener.onPrepared();
    }

    public PlayerStartListener(AudioSessionController session) {
        this.session = session;
    }
}
