/*
 * Stand-in for CameraKit's CameraView (com.flurgle:camerakit, served only by jcenter, which is not
 * reachable). Written from the app's calls. A camera device is not rebuilt here: the view keeps
 * the preview/recording state, the facing and the flash mode (remembered per app, as the app reads
 * them before the view starts), and reports nothing taken, since there is no camera behind it.
 */
package com.flurgle.camerakit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public static final String PREFS = "camerakit";
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;

    public CameraListener cameraListener;
    public boolean previewing;
    public boolean recording;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The remembered facing: FACING_BACK or FACING_FRONT. */
    public static int getFacing(Context context) {
        return prefs(context).getInt("facing", FACING_BACK);
    }

    /** The remembered flash mode: FLASH_OFF, FLASH_ON or FLASH_AUTO. */
    public static int getFlash(Context context) {
        return prefs(context).getInt("flash", FLASH_OFF);
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setFlash(int flash) {
        prefs(getContext()).edit().putInt("flash", flash).apply();
    }

    public void toggleFacing() {
        int facing = getFacing(getContext()) == FACING_FRONT ? FACING_BACK : FACING_FRONT;
        prefs(getContext()).edit().putInt("facing", facing).apply();
    }

    public void start() {
        if (!previewing) {
            previewing = true;
            if (cameraListener != null) {
                cameraListener.onCameraOpened();
            }
        }
    }

    public void stop() {
        recording = false;
        if (previewing) {
            previewing = false;
            if (cameraListener != null) {
                cameraListener.onCameraClosed();
            }
        }
    }

    public void captureImage() {
    }

    public void startRecordingVideo() {
        recording = previewing;
    }

    public void stopRecordingVideo() {
        recording = false;
    }
}
