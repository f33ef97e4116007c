/*
 * Runs the screen for posting a photo or video to DalbeVia. It opens a camera fragment, or goes
 * straight to a preview when the launching intent carries BUNDLE_IS_PHOTO. upload() hands the
 * preview's output to DalbeViaUploadService. The stage field decides what back does. fullScreen is
 * kept in step by IndexedFlag events from the EventBus and decides whether back in PREVIEW leaves
 * full screen or asks before discarding. Results of started activities come back through
 * onActivityResult: request 1001 triggers upload, 1002 shows the returned video, and any other
 * code goes to the camera fragment. Static accessors let outside code read and set the shared
 * fields.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import quarador.android.a541.R;

import app.feed.task.AttachmentType;
import app.feed.DalbeViaCameraFragment;
import app.feed.FinishOnBackListener;
import app.feed.PostClickListener;
import app.feed.ShowPreviewTask;
import app.model.IndexedFlag;
import app.model.IntHolder;
import app.player.control.VideoPlayerManager;
import app.fan.upload.UploadData;
import app.account.login.BoostUtils;
import app.ui.widget.ProgressDialog2;

import app.session.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import org.greenrobot.eventbus.ThreadMode;

public class DalbeViaUploadActivity extends FragmentActivity {
    /**
     * Assigned from outside through setPreviewFragment; upload does nothing while it is null.
     */
    public DalbeViaPreviewFragment previewFragment;
    /**
     * Created only in the camera branch of onCreate, so it stays null when the activity opens
     * straight into a preview, and the result and permission forwarding below then does nothing.
     */
    public DalbeViaCameraFragment mainFragment;
    /**
     * Set by showPhoto or showVideo before the preview task runs, and copied into the upload as
     * the post type; it stays NONE until one of them runs.
     */
    public AttachmentType mediaType = AttachmentType.NONE;
    /**
     * Updated by onMessageEvent after each applyFullScreen call; onBackPressed reads it only in
     * the PREVIEW stage.
     */
    public boolean fullScreen;
    /**
     * Changed only by onCreate (to CAMERA) and by setStage.
     */
    public UploadStage stage = UploadStage.NONE;

    /**
     * inHeader and backpress_pagename are filled by ButterKnife.bind in onCreate; the other view
     * fields are looked up by hand there.
     */
    public View inHeader;
    public TextView backpress_pagename;
    public TextView doneText;
    public RelativeLayout rightHeader;
    /**
     * Assigned from outside through setProgressDialog and dismissed in onDestroy if still set.
     */
    public ProgressDialog2 progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.log.Logger.FOREST.debug("onCreate", new Object[0]);
        setContentView(R.layout.dalbevia_upload);
        // Must run before backpress_pagename and inHeader are used below, since the binding is
        // what fills those two fields.
        ButterKnife.bind(this);
        SysApplication.instance.setBackgroundBitmap(findViewById(R.id.rlDalbeviaUpload));

        View btnBack = findViewById(R.id.backpress_image_btn);
        if (SysApplication.instance.isRtlLayout()) {
            // Turns the back arrow around so it points the right way in right-to-left layouts.
            btnBack.setRotation(180);
        }
        btnBack.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.header_layout_left).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.header_layout_middle).setVisibility(View.GONE);
        SysApplication.instance.setBackgroundBitmap(findViewById(R.id.main_cover_layout));

        // The title is the CToolPostToDalbeVia format string with the DalbeVia string passed in as
        // its argument.
        backpress_pagename.setText(String.format(getString(R.string.CToolPostToDalbeVia), getString(R.string.DalbeVia)));
        backpress_pagename.setTextSize(16);

        doneText = (TextView) findViewById(R.id.tvDone);
        doneText.setText(R.string.CToolPost);

        rightHeader = (RelativeLayout) findViewById(R.id.header_layout_right);
        rightHeader.setOnClickListener(new PostClickListener(this));

        // Whether BUNDLE_IS_PHOTO is present picks preview mode over camera mode; its boolean
        // value then picks photo or video for the file at BUNDLE_PATH.
        if (getIntent() != null && getIntent().hasExtra("BUNDLE_IS_PHOTO")) {
            String fileLocalPath = getIntent().getStringExtra("BUNDLE_PATH");
            if (getIntent().getBooleanExtra("BUNDLE_IS_PHOTO", true)) {
                showPhoto(fileLocalPath);
            } else {
                showVideo(fileLocalPath);
            }
        } else {
            if (mainFragment == null) {
                mainFragment = new DalbeViaCameraFragment();
            }
            replaceFragment(R.id.flMain, mainFragment);
            backpress_pagename.setVisibility(View.VISIBLE);
            // Camera mode hides the inner header, the done text and the right header, locks
            // portrait, and hides the status bar. INVISIBLE keeps the right header's space in the
            // layout, while GONE frees inHeader's.
            stage = UploadStage.CAMERA;
            inHeader.setVisibility(View.GONE);
            doneText.setVisibility(View.INVISIBLE);
            rightHeader.setVisibility(View.INVISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        app.log.Logger.FOREST.debug("onDestroy", new Object[0]);
    }

    /**
     * Puts fragment into the container with this id in place of what is there. commit schedules
     * the change rather than running it at once, so the fragment is not yet attached when this
     * returns.
     */
    public final void replaceFragment(int id, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }

    /**
     * Shows a one-button dialog with the DB error title and body; the last argument is null, so no
     * listener is passed for the OK button.
     */
    public static void showDbErrorDialog(DalbeViaUploadActivity activity) {
        BoostUtils.showConfirmDialog(activity,
                activity.getResources().getString(R.string.CToolUpdateErrorDBTitle),
                activity.getResources().getString(R.string.CToolUpdateErrorDBBody),
                activity.getResources().getString(R.string.ok),
                null);
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while registered. Index
     * 100 applies the event's own flag, 101 always leaves full screen and 102 always enters it;
     * other indices are ignored. applyFullScreen does not touch fullScreen, so each case sets it
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedFlag event) {
        app.log.Logger.FOREST.debug("[Receive] PlayerOrientationEvent, event.action = " + event.index, new Object[0]);
        switch (event.index) {
            case 100:
                applyFullScreen(event.flag);
                this.fullScreen = event.flag;
                break;
            case 101:
                applyFullScreen(false);
                this.fullScreen = false;
                break;
            case 102:
                applyFullScreen(true);
                this.fullScreen = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means full-screen events are missed while
        // the activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.log.Logger.FOREST.debug("onPause", new Object[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.log.Logger.FOREST.debug("onResume", new Object[0]);
    }

    @Override
    public void onBackPressed() {
        // With stage NONE or CAMERA, back finishes the activity at once.
        switch (stage) {
            case CAMERA:
                app.log.Logger.FOREST.debug("[Back] CAMERA", new Object[0]);
                finish();
                break;
            case PREVIEW:
                app.log.Logger.FOREST.debug("[Back] PREVIEW", new Object[0]);
                // In full screen, back only leaves full screen. Either event posted here reaches
                // onMessageEvent, which applies false (100 carries false, 101 always means false),
                // and the activity stays open.
                if (fullScreen) {
                    if (VideoPlayerManager.getInstance().isPortraitVideo()) {
                        EventBus.getDefault().post(new IndexedFlag(100, false));
                    } else {
                        EventBus.getDefault().post(new IndexedFlag(101, false));
                    }
                    // Keeps the player manager's fullscreen field in step with the change just
                    // requested.
                    VideoPlayerManager.getInstance().fullscreen = false;
                } else {
                    // Outside full screen the activity is not finished here; a two-button discard
                    // dialog is shown, and its buttons go to FinishOnBackListener.
                    BoostUtils.showTwoButtonDialog(this, "", getResources().getString(R.string.CToolDiscardPostAlert),
                            getResources().getString(R.string.upload_dialog_button_cancel),
                            getResources().getString(R.string.upload_dialog_button_yes),
                            new FinishOnBackListener(this));
                }
                break;
            default:
                app.log.Logger.FOREST.debug("[Back] default", new Object[0]);
                finish();
                break;
        }
    }

    /**
     * Each branch clears the opposite window flag before adding its own, so the two flags are
     * never set together. Only the window and inHeader change here, not the fullScreen field.
     */
    public void applyFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            app.log.Logger.FOREST.debug("fullScreenMode", new Object[0]);
            inHeader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        } else {
            app.log.Logger.FOREST.debug("portrait", new Object[0]);
            inHeader.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); // show status bar
        }
    }

    public void showVideo(String localPath) {
        // mediaType is set before the task so that a later upload tags the post as video.
        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise;
        // false is passed here where showPhoto passes true.
        mediaType = AttachmentType.VIDEO;
        runOnUiThread(new ShowPreviewTask(DalbeViaUploadActivity.this, localPath, false));
    }

    public void showPhoto(String localPath) {
        mediaType = AttachmentType.PHOTO;
        runOnUiThread(new ShowPreviewTask(DalbeViaUploadActivity.this, localPath, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        app.log.Logger.FOREST.debug("onActivityResult", new Object[0]);
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes other than OK and CANCELED are ignored. Request 1001 is the one
        // openSubscribe starts, and an OK result for it begins the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                upload();
            } else if (requestCode == 1002) {
                app.log.Logger.FOREST.debug("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH", new Object[0]);
                app.log.Logger.FOREST.debug("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"), new Object[0]);
                // The trimmed video's path arrives in the TRIMMER_VIDEO_PATH extra and replaces
                // the preview.
                showVideo(data.getStringExtra("TRIMMER_VIDEO_PATH"));
            } else {
                // Every other request code on OK is passed to the camera fragment, when one
                // exists.
                if (mainFragment != null) {
                    mainFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled 1002 is only logged and leaves the screen as it is; other cancelled
            // requests still go to the camera fragment.
            if (requestCode == 1002) {
                app.log.Logger.FOREST.debug("[RESULT_CANCELED], REQUEST_TRIMMER_VIDEO_FINISH", new Object[0]);
            } else {
                if (mainFragment != null) {
                    mainFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        app.log.Logger.FOREST.debug("onRequestPermissionsResult", new Object[0]);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera fragment receives permission results, and it is null when the activity
        // opened into preview mode.
        if (mainFragment != null) {
            mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Hands the previewed post to the background upload service.
    public final void upload() {
        // Without a preview fragment nothing is uploaded and the activity stays open.
        if (previewFragment != null) {
            // saveOutput runs before getDisplayPath, so the path is read after the fragment has
            // saved its output.
            previewFragment.saveOutput();
            String path = previewFragment.getDisplayPath();
            app.log.Logger.FOREST.debug("mLocalUploadPath = " + path, new Object[0]);
            // The logged extension is the text from the last dot on: "clip.mp4" gives ".mp4", and
            // a path with no dot gives an empty string.
            app.log.Logger.FOREST.debug("ext = " + (path.lastIndexOf(".") == -1 ? ""
                    : path.substring(path.lastIndexOf("."))), new Object[0]);

            String message = (previewFragment != null) ? previewFragment.getInputText() : "";
            // The text fields this screen does not fill are set to empty strings; the message, the
            // type from mediaType and the media path come from the preview.
            UploadData.UploadPostDetail uploadData = new UploadData.UploadPostDetail();
            uploadData.torbetroName = "";
            uploadData.deepLink = "";
            uploadData.dalbeViaRepostPrefixJsonArray = "";
            uploadData.feedPermission = "";
            uploadData.setMessage(message);
            uploadData.setPostType(mediaType);
            uploadData.mediaPath = path;

            // Posts MainActivity.hubPosition on the EventBus for its subscribers before the upload
            // service starts.
            EventBus.getDefault().post(new IntHolder(MainActivity.hubPosition));
            Intent service = new Intent(DalbeViaUploadActivity.this, DalbeViaUploadService.class)
                    .putExtra("uploadData", uploadData);
            // The upload data travels as an intent extra, so UploadPostDetail must be Parcelable
            // or Serializable for putExtra to take it.
            startService(service);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Once backgroundUploadNeverRemind is true the activity finishes at once. Otherwise
            // the reminder dialog is shown and finish runs from its callback.
            boolean neverRemind = preferences.getBoolean("backgroundUploadNeverRemind", false);
            if (neverRemind) {
                finish();
            } else {
                BoostUtils.showNeverAskAgainDialog(this,
                        getString(R.string.UploadReminder),
                        () -> finish());
            }
        }
    }

    /**
     * Opens SubscribeGoDealsActivity when the app config has go-deals settings and they are
     * enabled, and SubscribeActivity otherwise. It passes cases and cloudLimit as the page and
     * remaining-quota extras. Request code 1001 makes an OK result start upload in
     * onActivityResult.
     */
    public final void openSubscribe(int cases, int cloudLimit) {
        Class<?> clz = SubscribeActivity.class;
        if (AppHelper.appConfig.getSubscriptionGoDeals() != null && AppHelper.appConfig.getSubscriptionGoDeals().isEnable()) {
            clz = SubscribeGoDealsActivity.class;
        }
        Intent sub = new Intent();
        sub.setClass(this, clz);
        sub.putExtra("INTENT_EXTRA_PAGE", cases);
        sub.putExtra("INTENT_EXTRA_REMAIN_QUOTA", cloudLimit);
        startActivityForResult(sub, 1001);
    }

    /**
     * CAMERA and PREVIEW each have their own branch in onBackPressed; NONE falls to the default
     * branch, which finishes.
     */
    public enum UploadStage {
        CAMERA, PREVIEW, NONE
    }

    /**
     * These static accessors let code outside the class that holds an activity reach its fields
     * directly.
     */
    public static TextView getDoneText(DalbeViaUploadActivity target) {
        return target.doneText;
    }

    public static DalbeViaCameraFragment getMainFragment(DalbeViaUploadActivity target) {
        return target.mainFragment;
    }

    public static AttachmentType getMediaType(DalbeViaUploadActivity target) {
        return target.mediaType;
    }

    public static DalbeViaPreviewFragment getPreviewFragment(DalbeViaUploadActivity target) {
        return target.previewFragment;
    }

    public static ProgressDialog2 getProgressDialog(DalbeViaUploadActivity target) {
        return target.progressDialog;
    }

    public static RelativeLayout getRightHeader(DalbeViaUploadActivity target) {
        return target.rightHeader;
    }

    /**
     * Each setter assigns the field on target and returns the same value.
     */
    public static DalbeViaPreviewFragment setPreviewFragment(DalbeViaUploadActivity target, DalbeViaPreviewFragment value) {
        target.previewFragment = value;
        return value;
    }

    public static ProgressDialog2 setProgressDialog(DalbeViaUploadActivity target, ProgressDialog2 value) {
        target.progressDialog = value;
        return value;
    }

    public static UploadStage setStage(DalbeViaUploadActivity target, UploadStage value) {
        target.stage = value;
        return value;
    }

    /**
     * Runs upload on target under the same rule: nothing happens while its preview fragment is
     * null.
     */
    public static void triggerUpload(DalbeViaUploadActivity target) {
        target.upload();
    }
}
