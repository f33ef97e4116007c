/*
 * Stand-in for the K4L video trimmer view (k4l-video-trimmer, served only by jcenter/JitPack,
 * which are not reachable). Written from the app's calls. A video editor is not rebuilt here: the
 * view reads the chosen video's length, keeps the maximum length allowed, and save() hands back
 * the video cut to that length only in name: it copies the source into the cache and reports the
 * copy, or reports an error when the video is longer than allowed. The real view's own Cancel and
 * Save controls are two plain buttons at its foot, running cancel() and save().
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * setVideoURI reads the length synchronously with MediaMetadataRetriever and calls onVideoPrepared
 * before it returns; a length that cannot be read is kept as 0, and save() never refuses a video
 * of length 0. save() checks only the length against setMaxDuration and copies on the calling
 * thread, so onTrimStarted and then getResult or onError arrive before it returns. With no
 * listener or no video it does nothing. destroy() drops the listeners and the video, so a later
 * save() or cancel() does nothing.
 */
public class K4LVideoTrimmer extends FrameLayout {
    public Uri videoUri;
    public int maxDurationSeconds;
    public long videoDurationMs;
    public boolean videoInformationVisible;
    public OnTrimVideoListener onTrimVideoListener;
    public OnK4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context) {
        super(context);
        addControls();
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addControls();
    }

    private void addControls() {
        LinearLayout bar = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        Button save = new Button(getContext());
        save.setText("Save");
        save.setOnClickListener(v -> save());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMaxDuration(int maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        this.onK4LVideoListener = listener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        this.videoInformationVisible = visible;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoDurationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDurationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            videoDurationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onVideoPrepared();
        }
    }

    public long getVideoDuration() {
        return videoDurationMs;
    }

    public void save() {
        if (onTrimVideoListener == null || videoUri == null) {
            return;
        }
        if (maxDurationSeconds > 0 && videoDurationMs > maxDurationSeconds * 1000L) {
            onTrimVideoListener.onError("video longer than " + maxDurationSeconds + " s");
            return;
        }
        onTrimVideoListener.onTrimStarted();
        File out = new File(getContext().getCacheDir(), "trimmed_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = openSource(); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            onTrimVideoListener.onError(e.getMessage());
            return;
        }
        onTrimVideoListener.getResult(Uri.fromFile(out));
    }

    public InputStream openSource() throws IOException {
        if ("file".equals(videoUri.getScheme()) || videoUri.getScheme() == null) {
            return new FileInputStream(videoUri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(videoUri);
        if (in == null) {
            throw new IOException("cannot open " + videoUri);
        }
        return in;
    }

    public void cancel() {
        if (onTrimVideoListener != null) {
            onTrimVideoListener.cancelAction();
        }
    }

    public void destroy() {
        onTrimVideoListener = null;
        onK4LVideoListener = null;
        videoUri = null;
    }
}
