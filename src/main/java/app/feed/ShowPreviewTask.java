/*
 * Runnable that moves DalbeViaUploadActivity into its preview stage. It builds a
 * DalbeViaPreviewFragment with the media path and photo flag, shows it in flMain and sets the
 * stage to PREVIEW. It then leaves fullscreen, shows the header controls and resets the main
 * fragment's returnedFromGallery flag.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import quarador.android.a541.R;

import mobi.quarador.music.standard.DalbeViaPreviewFragment;
import mobi.quarador.music.standard.DalbeViaUploadActivity;

public class ShowPreviewTask implements Runnable {

    public final DalbeViaUploadActivity activity;
    public final String path;
    public final boolean isPhoto;

    public ShowPreviewTask(DalbeViaUploadActivity activity, String path, boolean isPhoto) {
        this.activity = activity;
        this.path = path;
        this.isPhoto = isPhoto;
    }

    @Override
    public void run() {
        activity.backpress_pagename.setVisibility(View.INVISIBLE);

        Bundle bundle = new Bundle();
        // The path and photo flag reach the fragment only through these argument keys.
        bundle.putString("BUNDLE_PATH", path);
        bundle.putBoolean("BUNDLE_IS_PHOTO", isPhoto);

        // The fragment is stored on the activity before it is shown, so later getPreviewFragment
        // calls, such as the one in PostClickListener, return this instance.
        DalbeViaUploadActivity.setPreviewFragment(activity, new DalbeViaPreviewFragment());
        DalbeViaUploadActivity.getPreviewFragment(activity).setArguments(bundle);
        activity.replaceFragment(R.id.flMain, DalbeViaUploadActivity.getPreviewFragment(activity));
        DalbeViaUploadActivity.setStage(activity, DalbeViaUploadActivity.UploadStage.PREVIEW);
        // Clearing FLAG_FULLSCREEN and adding FLAG_FORCE_NOT_FULLSCREEN brings back the status bar
        // for the preview.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.inHeader.setVisibility(View.VISIBLE);
        DalbeViaUploadActivity.getDoneText(activity).setVisibility(View.VISIBLE);
        DalbeViaUploadActivity.getRightHeader(activity).setVisibility(View.VISIBLE);

        // The main fragment may be null, and in that case there is no flag to reset.
        if (DalbeViaUploadActivity.getMainFragment(activity) != null) {
            DalbeViaUploadActivity.getMainFragment(activity).returnedFromGallery = false;
        }
    }
}
