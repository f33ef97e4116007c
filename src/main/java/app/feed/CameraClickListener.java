/*
 * Handles a tap on the camera button of DalbeViaCameraFragment. A logged-out user is sent down the
 * fragment's fab-opening path instead. In camera mode the tap flashes the camera layout, installs
 * a fresh CameraDataCallback and asks the camera view for a still image, guarded by the fragment's
 * video-stopped and long-press flags. In any other mode, a two-button dialog offers the permission
 * settings through TutorialPermissionCallback.
 */
package app.feed;

import android.view.View;
import android.view.animation.AnimationUtils;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

import mobi.quarador.music.standard.application.SysApplication;

public class CameraClickListener implements View.OnClickListener {
    public final DalbeViaCameraFragment parent;

    public CameraClickListener(final DalbeViaCameraFragment parent) {
        this.parent = parent;
    }

    public void onClick(final View view) {
        if (!SysApplication.isLoggedIn) {
            DalbeViaCameraFragment.triggerOpenFab(parent);
            return;
        }
        if (DalbeViaCameraFragment.getMode(parent) == DalbeViaCameraFragment.Mode.camera) {
            DalbeViaCameraFragment.getCameraLayout(parent).startAnimation(AnimationUtils.loadAnimation(parent.getActivity(), R.anim.alpha_effect));
            // The listener is set before captureImage so that the picture result reaches
            // CameraDataCallback, which clears the video-stopped flag again.
            DalbeViaCameraFragment.getCameraView(parent).setCameraListener(new CameraDataCallback(this));
            // A capture still pending, or a long press that is recording video, makes this tap do
            // nothing after the flash.
            if (DalbeViaCameraFragment.isVideoStopped(parent) || DalbeViaCameraFragment.isLongPressing(parent)) {
                return;
            }
            DalbeViaCameraFragment.setVideoStopped(parent, true);
            DalbeViaCameraFragment.getCameraView(parent).captureImage();
        } else {
            BoostUtils.showTwoButtonDialog(parent.getActivity(), "",
                    parent.getResources().getString(R.string.CToolPermissionCameraOrMicrophoneNotEnabled),
                    parent.getResources().getString(R.string.cancel),
                    parent.getResources().getString(R.string.CToolPermissionSettings),
                    new TutorialPermissionCallback(this));
        }
    }
}
