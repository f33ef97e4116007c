/*
 * Receives the captured picture bytes, clears the fragment's video-stopped flag so the next tap
 * can capture again, and passes the bytes to a new SaveImageTask.
 */
package app.feed;

import com.flurgle.camerakit.CameraListener;

public class CameraDataCallback extends CameraListener {
    public final CameraClickListener parent;

    public CameraDataCallback(final CameraClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPictureTaken(final byte[] array) {
        DalbeViaCameraFragment.setVideoStopped(parent.parent, false);
        new DalbeViaCameraFragment.SaveImageTask().execute(new byte[][]{array});
    }
}
