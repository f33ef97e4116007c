/*
 * Receives the recorded video file and decides whether it goes to upload. It reads the file's
 * duration with MediaMetadataRetriever and releases the retriever on every path. A positive
 * numeric duration opens DalbeViaUploadActivity with the file path while the camera is still open.
 * A missing, non-numeric or zero duration clears the long-press flag and clicks the camera layout
 * instead.
 */
package app.feed;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import com.flurgle.camerakit.CameraListener;

import app.account.login.BoostUtils;

import java.io.File;
import java.io.IOException;

import mobi.quarador.music.standard.DalbeViaUploadActivity;

import app.log.Logger;

public class CameraRecordCallback extends CameraListener {
    public final DalbeViaCameraFragment parent;

    public CameraRecordCallback(final DalbeViaCameraFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onVideoTaken(final File file) {
        Logger.FOREST.debug("video.path = " + file.getAbsolutePath(), new Object[0]);
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // An unreadable file prints the stack trace, releases the retriever and returns.
        try {
            mediaMetadataRetriever.setDataSource(parent.getActivity(), Uri.fromFile(file));
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                mediaMetadataRetriever.release();
            } catch (IOException releaseEx) {
                releaseEx.printStackTrace();
            }
            return;
        }
        // The duration is the length in milliseconds, as a string or null.
        final String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Only a string that BoostUtils.isNumeric accepts reaches Long.parseLong below.
        if (!BoostUtils.isNumeric(duration)) {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException ex) {
                throw rethrow(ex);
            }
            DalbeViaCameraFragment.setLongPressing(parent, false);
            // performClick runs whatever click listener the camera layout has, now with the
            // long-press flag cleared.
            DalbeViaCameraFragment.getCameraLayout(parent).performClick();
            return;
        }
        final long durationMs = Long.parseLong(duration);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException ex) {
            throw rethrow(ex);
        }
        Logger.FOREST.debug("timeInMilliSec = " + durationMs, new Object[0]);
        // A zero duration takes the same path as an unreadable one.
        if (durationMs > 0L) {
            // If the camera has been closed in the meantime, the video is dropped without opening
            // the upload screen.
            if (DalbeViaCameraFragment.isCameraOpened(parent)) {
                final String absolutePath = file.getAbsolutePath();
                final Bundle bundle = new Bundle();
                // The extras carry the file's absolute path, plus BUNDLE_IS_PHOTO set to false.
                bundle.putString("BUNDLE_PATH", absolutePath);
                bundle.putBoolean("BUNDLE_IS_PHOTO", false);
                parent.startActivity(new Intent(parent.getActivity(), DalbeViaUploadActivity.class).putExtras(bundle));
            }
        } else {
            DalbeViaCameraFragment.setLongPressing(parent, false);
            DalbeViaCameraFragment.getCameraLayout(parent).performClick();
        }
    }

    public void a() {
    }

    public void b() {
    }

    // Passes a checked exception on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
