/*
 * Stand-in for the K4L video trimmer's OnTrimVideoListener (k4l-video-trimmer, served only by
 * jcenter/JitPack, which are not reachable). Written from the app's calls.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
