package app.feed;

import d.h.a.n_2;

public class CameraDataCallback extends n_2 {
    public final CameraClickListener parent;

    public CameraDataCallback(final CameraClickListener parent) {
        this.parent = parent;
    }

    public void a(final byte[] array) {
        // This clears the flag CameraClickListener sets before a capture, so later taps can
        // capture again.
        DalbeViaCameraFragment.setVideoStopped(parent.parent, false);
        new DalbeViaCameraFragment.SaveImageTask(null).execute(new byte[][]{array});
    }
}
