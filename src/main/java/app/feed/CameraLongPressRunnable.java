/*
 * Runs when the camera button is held, and starts video recording in camera mode. If no still
 * capture is pending and no recording is active, it sets the long-press flag and starts the camera
 * view's recording. It then sets the progress view's total to VIDEO_RECORD_SEC and starts a thread
 * that posts one message per step to the fragment's UI handler.
 */
package app.feed;

import app.log.Logger;

public class CameraLongPressRunnable implements Runnable {
    public final DalbeViaCameraFragment parent;

    public CameraLongPressRunnable(final DalbeViaCameraFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.FOREST.debug("[btnCamera] onLongClick", new Object[0]);
        if (DalbeViaCameraFragment.getMode(parent) != DalbeViaCameraFragment.Mode.camera) {
            return;
        }
        if (!DalbeViaCameraFragment.isVideoStopped(parent)) {
            if (DalbeViaCameraFragment.isLongPressing(parent)) {
                return;
            }
            Logger.FOREST.debug("startRecord", new Object[0]);
            DalbeViaCameraFragment.setLongPressing(parent, true);
            try {
                DalbeViaCameraFragment.getCameraView(parent).startRecordingVideo();
            } catch (IllegalStateException ex) {
                Logger.FOREST.logError(ex, "longPressRunnable camera.startRecordingVideo(): ", new Object[0]);
            }
            DalbeViaCameraFragment.getProgressView(parent).setmTotalProgress(DalbeViaCameraFragment.VIDEO_RECORD_SEC);
            DalbeViaCameraFragment.setRecordThread(parent, new Thread(() -> {
                try {
                    // Each step sleeps 10 ms, so a VIDEO_RECORD_SEC of 1000 would take about 10 s.
                    // Message 200 carries the step number i in arg1.
                    for (int i = 1; i <= DalbeViaCameraFragment.VIDEO_RECORD_SEC; i++) {
                        // Interrupting the thread ends the steps at this check, or inside sleep
                        // through the catch below.
                        if (Thread.interrupted()) {
                            return;
                        }
                        Thread.sleep(10L);
                        DalbeViaCameraFragment.getUiHandler(parent).obtainMessage(200, i, -1).sendToTarget();
                    }

                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }));
            DalbeViaCameraFragment.getRecordThread(parent).start();
        }
    }
}
