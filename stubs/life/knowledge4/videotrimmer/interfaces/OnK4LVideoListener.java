/*
 * Stand-in for the K4L video trimmer's OnK4LVideoListener (k4l-video-trimmer, served only by
 * jcenter/JitPack, which are not reachable). Written from the app's calls.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
