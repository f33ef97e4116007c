/*
 * Stand-in for CameraKit's CameraListener (com.flurgle:camerakit, served only by jcenter, which is
 * not reachable). Written from the app's calls: the camera view reports a taken picture and a
 * recorded video through it.
 */
package com.flurgle.camerakit;

import java.io.File;

public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
