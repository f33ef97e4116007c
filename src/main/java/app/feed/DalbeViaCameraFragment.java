/*
 * A fragment with no view of its own that drives the camera and upload tab. On attach it takes the
 * camera view and control widgets from the hosting MainActivity. On resume, when that tab is
 * showing, dispatchFlow picks the camera, gallery-only or settings layout from the upload
 * cooldown, a stored first-ask flag and the runtime permissions. A touch on the camera area
 * schedules a long-press runnable that starts video recording, and UiHandler messages 200, 201 and
 * 202 update progress and start or stop the preview. Gallery picks return through onActivityResult
 * with code 504: images go straight to the upload activity, while videos pass through the trimmer
 * (code 1002) first.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.flurgle.camerakit.CameraView;

import app.advertising.StringUtils;
import app.session.AppHelper;

import quarador.android.a541.R;

import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import api.callback.ApiManager;
import app.account.login.ExpandedTouchDelegate;
import app.account.login.ImageCategory;
import app.account.login.LoginManager2;
import app.account.login.BoostUtils;
import app.ui.widget.RoundedBitmapDrawable2;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.log.Logger;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import mobi.quarador.music.standard.DalbeViaUploadActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TrimmerActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomProgress;

public class DalbeViaCameraFragment extends Fragment implements PermissionCallbacks {

    /**
     * Stored under the "name" argument by newInstance.
     */
    public static final String cameraTag = ImageCategory.Camera.label;

    /**
     * Computed once when the class is first used, so AppHelper.appConfig must already be loaded by
     * then. For example, a configured value of 9 gives (9 + 1) * 100 = 1000. UiHandler stops
     * recording when a progress message carries exactly this value.
     */
    public static final int VIDEO_RECORD_SEC = (AppHelper.appConfig.getDalbevia().getVideoRecordSec() + 1) * 100;

    /**
     * Records which layout dispatchFlow last chose and is read by others through getMode. It stays
     * none until the first dispatch. The cooldown branch also sets camera, even though it hides
     * every control.
     */
    public enum Mode {
        camera("camera"),
        gallery("gallery"),
        settings("settings"),
        none("none");

        public final String label;

        Mode(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Built during field initialization, so the handler binds to the looper of the thread that
     * constructs the fragment. It holds the fragment only weakly, so pending messages do not keep
     * a destroyed fragment alive.
     */
    public final UiHandler uiHandler = new UiHandler(this);

    /**
     * Rebuilt on every showCameraMode call and null before the first one; setFlashButtonVisible
     * checks for null.
     */
    public ExpandedTouchDelegate touchAreaHelper;
    /**
     * Kept so the flash button's enlarged touch area can be removed and re-added when the camera
     * facing changes.
     */
    public TouchDelegate flashTouchArea;

    /**
     * True from the moment the long-press runnable starts recording until the finger lifts, or
     * until the maximum progress value is reached.
     */
    public boolean longPressing;
    /**
     * Within this class it is assigned only through setRecordThread. It is interrupted on pause
     * and when the finger lifts.
     */
    public Thread recordThread = null;
    /**
     * Java initializes every one of these to false; only permissionDenied spells it out.
     * cameraOpened pairs the start-preview and stop-preview messages, so each is sent once per
     * open.
     */
    public boolean paused, cameraOpened, videoStopped, frontFacing, permissionDenied = false;
    /**
     * returnedFromGallery makes the onResume that follows a picker result skip dispatchFlow,
     * because onActivityResult has already handled it. skipNextAsk is set on any denial so the
     * dispatch right after a dialog does not ask again at once.
     */
    public boolean returnedFromGallery, skipNextAsk;
    /**
     * Cycles 0 → 1 → 2 → 0 (off, on, auto) in the flash button's click listener.
     */
    public int flashMode;

    public CameraView cameraView;
    public CustomProgress progressView;
    public RelativeLayout cameraLayout, controlLayout, galleryLayout;
    public ImageView galleryIcon;
    public Button cameraSwitchButton, flashButton;
    public TextView descriptionText, settingsText;

    public Mode mode = Mode.none;

    /**
     * Packs the tab position, the tab label, the tab icon's resource entry name and cameraTag into
     * the fragment arguments.
     */
    public static synchronized DalbeViaCameraFragment newInstance(int position) {
        DalbeViaCameraFragment fragCamera = new DalbeViaCameraFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.NavigatorUpload));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_upload));
        args.putString("name", cameraTag);
        fragCamera.setArguments(args);
        return fragCamera;
    }

    @Override
    public void onAttach(Context context) {
        Logger.FOREST.debug("onAttach");
        super.onAttach(context);

        // The widget fields are assigned only in this branch, and most other methods dereference
        // them without null checks. They therefore rely on the host being MainActivity.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            cameraView = activity.getCamera();
            View view = activity.getCameraLayout();
            galleryIcon = view.findViewById(R.id.ivGallery);
            galleryLayout = view.findViewById(R.id.rlGallery);
            flashButton = view.findViewById(R.id.btnFlash);
            cameraSwitchButton = view.findViewById(R.id.btnCameraSwitch);
            progressView = view.findViewById(R.id.customProgress);
            descriptionText = view.findViewById(R.id.tvDes);
            settingsText = view.findViewById(R.id.tvSettings);
            controlLayout = view.findViewById(R.id.rlControl);
            cameraLayout = view.findViewById(R.id.rlCamera);
            // Listeners are installed here, and again each time showCameraMode runs.
            setupClickListeners();
        }
    }

    /**
     * Returns null because every visible control belongs to the activity's camera layout.
     * Resetting paused here means a fresh view does not log the resume event.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.FOREST.debug("onCreateView");
        paused = false;
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored, except the trimmer's code 108 handled at the end.
        if (resultCode == Activity.RESULT_OK) {
            // 504 = gallery picker
            if (requestCode == 504) {
                Logger.FOREST.debug("onActivityResult, REQUEST_GALLERY");
                // Set before any validation, so the following onResume is skipped even when the
                // pick fails; showSelectFileError then re-runs dispatchFlow itself.
                returnedFromGallery = true;
                Uri selectedMediaUri = data.getData();
                Activity activity = getActivity();
                if (activity == null || selectedMediaUri == null) {
                    showSelectFileError();
                    return;
                }
                // Any occurrence of the app's internal files directory path in the resolved string
                // is replaced with the external storage root.
                String filePath = StringUtils.getPath(activity, selectedMediaUri);
                if (filePath != null) {
                    String internal = activity.getFilesDir().getAbsolutePath();
                    String external = Environment.getExternalStorageDirectory().getAbsolutePath();
                    filePath = filePath.replace(internal, external);
                }

                Logger.FOREST.debug("filePath: " + filePath);
                // File.length returns 0 for a missing file, so both a missing file and an empty
                // one land here.
                if (TextUtils.isEmpty(filePath) || new File(filePath).length() == 0) {
                    showSelectFileError();
                    return;
                }
                Logger.FOREST.debug("selectedMediaUri = " + selectedMediaUri.toString());
                // Routing uses substring matching on the content type, so "image/jpeg" takes the
                // photo path and "video/mp4" takes the trimmer path. Any other type shows the
                // error.
                String mimeType = activity.getContentResolver().getType(selectedMediaUri);
                if (TextUtils.isEmpty(mimeType)) {
                    showSelectFileError();
                } else if (mimeType.contains("image")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_PATH", filePath);
                    bundle.putBoolean("BUNDLE_IS_PHOTO", true);
                    startActivity(new Intent(activity, DalbeViaUploadActivity.class).putExtras(bundle));
                } else if (mimeType.contains("video")) {
                    Intent intent = new Intent(activity, TrimmerActivity.class);
                    intent.putExtra("EXTRA_VIDEO_PATH", filePath);
                    // 1002 = trimmer finished
                    startActivityForResult(intent, 1002);
                } else {
                    showSelectFileError();
                }
            } else if (requestCode == 1002) {
                Logger.FOREST.debug("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH");
                Logger.FOREST.debug("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"));
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_PATH", data.getStringExtra("TRIMMER_VIDEO_PATH"));
                bundle.putBoolean("BUNDLE_IS_PHOTO", false);
                if (getActivity() != null)
                    startActivity(new Intent(getActivity(), DalbeViaUploadActivity.class).putExtras(bundle));
            }
        } else if (requestCode == 1002 && resultCode == 108) {
            showSelectFileError();
        }
    }

    /**
     * Shows the error toast and rebuilds the layout through dispatchFlow, because onResume skips
     * that step after a gallery return.
     */
    public final void showSelectFileError() {
        AppHelper.makeToastFromResource(SysApplication.instance, R.string.ErrorMsgSelectFileFromOtherPicker, Toast.LENGTH_SHORT).show();
        dispatchFlow();
    }

    @Override
    public void onDestroy() {
        Logger.FOREST.debug("onDestroy");
        // If any permission was denied during this instance's life, the first-ask flag is
        // persisted as false. From then on, dispatchFlow takes the branch that never requests
        // permissions. commit writes synchronously before destruction continues.
        if (permissionDenied)
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("firstTimeAskPermission", false).commit();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.FOREST.debug("onDestroyView");
    }

    @Override
    public void onPause() {
        Logger.FOREST.debug("onPause");
        paused = true;
        // A stop-preview message is sent only if a preview was started. Clearing the flag lets the
        // next showCameraMode start the preview again.
        if (cameraOpened) {
            cameraOpened = false;
            // 202 = stop preview
            uiHandler.obtainMessage(202).sendToTarget();
        }
        if (recordThread != null)
            recordThread.interrupt();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below. Requests are made through the activity, so results reach this
        // method only if the activity forwards them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.FOREST.debug("onResume");

        if (getActivity() == null)
            return;
        // Consumes the flag set by onActivityResult, so exactly one resume is skipped.
        if (returnedFromGallery) {
            Logger.FOREST.debug("[Pass] by ReturnFromGallery");
            returnedFromGallery = false;
            return;
        }

        // We should only deal with photos/video if on camera tab
        boolean onCameraTab;
        // Any host other than MainActivity counts as not being on the camera tab.
        Activity parentActivity = getActivity();
        if (parentActivity instanceof MainActivity)
            onCameraTab = ((MainActivity) parentActivity).getCurrentPageIndex() == MainActivity.cameraPosition;
        else
            onCameraTab = false;

        if (onCameraTab) {
            dispatchFlow();
        }

        // The analytics event fires only on a resume that follows an onPause, not on the first
        // resume after the view is created.
        if (paused) {
            paused = false;
            SysApplication.instance.getAmplitude().logEvent("FanCreationPV");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.FOREST.debug("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.FOREST.debug("onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.FOREST.warn("setUserVisibleHint - isVisibleToUser: " + isVisibleToUser);
    }

    /**
     * Used in place of camera and gallery actions whenever no user is logged in.
     */
    public final void openFab() {
        LoginManager2.INSTANCE.openPage(ApiManager.PageType.TYPE_DALBEVIA_FAB);
    }

    /**
     * Chooses the layout and, on the first-ask path, requests at most one permission group per
     * call. The grant callbacks only log, so the next missing group is requested on a later call,
     * such as the one from onResume.
     */
    public void dispatchFlow() {
        Logger.FOREST.debug("dispatchFlow");
        // While the cooldown blocks uploads, every control is hidden and no permission is checked.
        if (!CoolDownManager.getInstance().isGrantUpload()) {
            mode = Mode.camera;
            descriptionText.setVisibility(View.GONE);
            settingsText.setVisibility(View.GONE);
            cameraLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            galleryLayout.setVisibility(View.GONE);
            cameraSwitchButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            cameraSwitchButton.setVisibility(View.GONE);
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true until onDestroy writes false after a denial.
        boolean firstTimeAskPermission = prefs.getBoolean("firstTimeAskPermission", true);
        Activity activity;
        if (firstTimeAskPermission) {
            Logger.FOREST.debug("First Time Ask");
            if (skipNextAsk) {
                // After a denial, exactly one dispatch is skipped, so the layout chosen by
                // onPermissionsDenied stays in place.
                skipNextAsk = false;  //永遠拒絕
            } else {
                activity = getActivity();
                if (activity != null) {
                    // 501 = storage, 502 = camera, 503 = microphone
                    if (lacksStoragePermission()) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 501);
                    } else if (!hasCameraPermission()) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 502);
                    } else if (!hasMicPermission()) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 503);
                    } else {
                        showCameraMode();
                    }
                }
            }
        } else {
            // No requests are made on this path. Missing storage leads to the settings layout, a
            // missing camera or microphone leads to gallery-only, and otherwise the camera layout
            // is shown.
            Logger.FOREST.debug("Second Time Ask");
            if (lacksStoragePermission()) {
                showSettingsMode();
            } else if (!hasCameraPermission() || !hasMicPermission()) {
                showGalleryMode();
            } else {
                showCameraMode();
            }
        }
    }

    /**
     * Shows only the hint text and the settings link; the link opens the app's system settings
     * page.
     */
    public final void showSettingsMode() {
        Logger.FOREST.debug("settingsMode");
        mode = Mode.settings;
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.CToolPermissionHint);
        settingsText.setVisibility(View.VISIBLE);
        cameraLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.GONE);
        flashButton.setVisibility(View.GONE);
        cameraSwitchButton.setVisibility(View.GONE);
    }

    /**
     * Keeps the capture area, progress and gallery visible but hides the flash and switch buttons,
     * and refreshes the gallery thumbnail.
     */
    public final void showGalleryMode() {
        Logger.FOREST.debug("galleryMode");
        mode = Mode.gallery;
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(R.string.CToolPermissionHintCameraAndMicrophone);
        settingsText.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        galleryLayout.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.GONE);
        cameraSwitchButton.setVisibility(View.GONE);
        loadLastMediaThumbnail();
    }

    public final void showCameraMode() {
        Logger.FOREST.debug("cameraMode");
        // A new helper is created on every call. The enlarged areas are computed inside post so
        // they are built after the control layout has been laid out and the view sizes are known.
        touchAreaHelper = new ExpandedTouchDelegate(controlLayout);
        controlLayout.post(() -> {
            flashTouchArea = touchAreaHelper.createDelegate(flashButton, 100);
            touchAreaHelper.createDelegate(galleryLayout, 50);
            touchAreaHelper.createDelegate(cameraSwitchButton, 100);
            touchAreaHelper.createDelegate(cameraLayout, 100);
            controlLayout.setTouchDelegate(touchAreaHelper);
        });
        mode = Mode.camera;
        descriptionText.setVisibility(View.GONE);
        settingsText.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        galleryLayout.setVisibility(View.VISIBLE);
        cameraSwitchButton.setVisibility(View.VISIBLE);

        // reset UI progress
        progressView.setProgress(0);
        // Clearing these before sending progress 0 keeps a recording left over from before from
        // reaching the maximum check in UiHandler.
        longPressing = false;
        videoStopped = false;
        // 200 = update progress
        uiHandler.obtainMessage(200, 0, -1).sendToTarget();

        // Preview start, the flash and facing reads, and the flash icon run only once until
        // onPause clears cameraOpened.
        if (!cameraOpened) {
            cameraView.setVisibility(View.VISIBLE);
            cameraOpened = true;
            // 201 = start preview
            uiHandler.obtainMessage(201).sendToTarget();
            if (cameraView != null) {
                flashMode = CameraView.getFlash(getActivity());
                // 1 = front camera
                frontFacing = CameraView.getFacing(getActivity()) == 1;
            }
            // flash mode: 0 = off, 1 = on, 2 = auto
            switch (flashMode) {
                case 0:
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_off);
                    break;

                case 1:
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash);
                    break;

                case 2:
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_auto);
                    break;
            }
            // The flash control is hidden whenever the front camera is active.
            setFlashButtonVisible(!frontFacing);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int toastCount = prefs.getInt("cameraToastCount", 0);
        // For example, a stored count of 2 is written as 3 and the toast shows. On the next entry
        // the count is 3, so the toast is skipped.
        if (toastCount < 3) {
            // this teaching toast can show only 3 times
            prefs.edit().putInt("cameraToastCount", ++toastCount).commit();
            AppHelper.makeToastFromResource(getActivity(), R.string.CToolCameraButtonTeachingToast, Toast.LENGTH_LONG).show();
        }

        loadLastMediaThumbnail();

        // Reinstalls the view listeners; set*Listener replaces the previous listener rather than
        // adding another.
        if (cameraView != null)
            setupClickListeners();
    }

    /**
     * The enlarged touch area is added or removed together with the button, so a hidden flash
     * button's area does not catch touches.
     */
    public final void setFlashButtonVisible(boolean enabled) {
        if (enabled) {
            flashButton.setVisibility(View.VISIBLE);
            if (touchAreaHelper != null) {
                Logger.FOREST.debug("addBtnFlash2TouchDelegate");
                touchAreaHelper.addDelegate(flashTouchArea);
            }
        } else {
            flashButton.setVisibility(View.GONE);
            if (touchAreaHelper != null) {
                Logger.FOREST.debug("removeBtnFlash2TouchDelegate");
                touchAreaHelper.removeDelegate(flashTouchArea);
            }
        }
    }

    /**
     * Queries the newest image and the newest video by DATE_TAKEN, then compares their files'
     * modification times and shows a thumbnail of whichever is newer. A query failure is logged
     * and treated as "none found".
     */
    public final void loadLastMediaThumbnail() {
        long imageLastModified = -1, videoLastModified = -1;
        Bitmap thumbnail = null;

        String imageLocation = "";
        String videoLocation = "";

        try {
            String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns.DATE_TAKEN};
            String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
            Cursor imageCursor = SysApplication.instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
            try {
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    // Column 0 is the DATA column, the file path.
                    imageLocation = imageCursor.getString(0);
                }
            } finally {
                if (imageCursor != null)
                    imageCursor.close();
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "getLastImage - Exception: ");
        }

        try {
            String[] columns = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DATE_TAKEN};
            String orderBy = MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC";
            Cursor videoCursor = SysApplication.instance.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
            try {
                if (videoCursor != null && videoCursor.moveToFirst()) {
                    videoLocation = videoCursor.getString(0);
                }
            } finally {
                if (videoCursor != null)
                    videoCursor.close();
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "getLastVideo - Exception: ");
        }

        File imageFile = null;
        File videoFile = null;
        if (!TextUtils.isEmpty(imageLocation))
            imageFile = new File(imageLocation);
        if (!TextUtils.isEmpty(videoLocation))
            videoFile = new File(videoLocation);
        // A missing or nonexistent file keeps its time at -1, so it never wins the comparison
        // below.
        if (imageFile != null && imageFile.exists())
            imageLastModified = imageFile.lastModified();
        if (videoFile != null && videoFile.exists())
            videoLastModified = videoFile.lastModified();
        Logger.FOREST.debug(" \n"
                + "imageLastModified: " + imageLastModified + ", imageLocation: " + imageLocation + "\n"
                + "videoLastModified: " + videoLastModified + ", videoLocation: " + videoLocation);

        // For example, an image at 7000 and a video at 5000 shows the image. With equal times the
        // video branch runs. When neither file exists, the default icon is used.
        if (imageLastModified > 0 && imageLastModified > videoLastModified) {
            // use last-modified image
            thumbnail = AppHelper.loadScaledBitmap(Uri.fromFile(imageFile), 1024);
        } else if (videoLastModified > 0) {
            // use last-modified video
            thumbnail = ThumbnailUtils.createVideoThumbnail(videoLocation, MediaStore.Video.Thumbnails.MINI_KIND);
        }

        if (thumbnail != null) {
            // The 7 dp value is converted to pixels before it is passed to RoundedBitmapDrawable2.
            RoundedBitmapDrawable2 drawable = new RoundedBitmapDrawable2(thumbnail, SysApplication.instance.dpToPx(7));
            galleryIcon.setImageDrawable(drawable);
        } else {
            galleryIcon.setImageResource(R.drawable.fanfeedgalleryicon2);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupClickListeners() {

        cameraLayout.setOnClickListener(new CameraClickListener(this));
        // Returns false, so a long press is never consumed here; recording is started by the
        // delayed runnable in the touch listener.
        cameraLayout.setOnLongClickListener(DalbeViaCameraFragment::onCameraLayoutLongClick);

        // Returning false from this listener lets the view still deliver its click and long-click
        // events. A tap released within 300 ms cancels the runnable and reaches
        // CameraClickListener.
        cameraLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.FOREST.debug("ACTION_DOWN");
                    // Without a login, a touch opens the FAB page and schedules nothing.
                    if (!SysApplication.isLoggedIn)
                        openFab();
                    else
                        uiHandler.postDelayed(longPressRunnable, 300L);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!SysApplication.isLoggedIn)
                        return false;

                    // Lifting or cancelling removes a runnable that has not run yet. Recording is
                    // stopped only if the runnable already started it.
                    uiHandler.removeCallbacks(longPressRunnable);
                    if (recordThread != null) {
                        recordThread.interrupt();
                    }
                    if (longPressing) {
                        longPressing = false;
                        cameraView.stopRecordingVideo();
                    }
                    break;
            }
            return false;
        });

        cameraView.setCameraListener(new CameraRecordCallback(this));

        // Gallery taps are ignored while a long-press recording is running.
        galleryLayout.setOnClickListener(v -> {
            if (longPressing) {
                Logger.FOREST.error("camera long press runnable...");
                return;
            }
            if (!SysApplication.isLoggedIn) {
                openFab();
                return;
            }

            // Both pickers report back with code 504 and restrict the choice to local content. The
            // newer picker passes image and video as separate MIME types.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                //for older android version
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/* video/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "select_picture"), 504);
            } else {
                //for Android 4.4 and above
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                String[] mimeTypes = {"image/*", "video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, 504);
            }

        });

        cameraSwitchButton.setOnClickListener(v -> {
            long currentTimestamp = System.currentTimeMillis();
            // ignore clicks that come too fast after the last one
            if (currentTimestamp - BoostUtils.lastTimestamp >= 500L) {
                BoostUtils.lastTimestamp = currentTimestamp;
                frontFacing = !frontFacing;
                cameraView.toggleFacing();
                CameraView.getFacing(getActivity());
                setFlashButtonVisible(!frontFacing);
            }
        });


        flashButton.setOnClickListener(v -> {
            // flash mode: 0 = off, 1 = on, 2 = auto
            switch (flashMode) {
                case 0:
                    flashMode = 1;
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash);
                    cameraView.setFlash(1);
                    break;
                case 1:
                    flashMode = 2;
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_auto);
                    cameraView.setFlash(2);
                    break;
                case 2:
                    flashMode = 0;
                    flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_off);
                    cameraView.setFlash(0);
                    break;
            }
        });

        settingsText.setOnClickListener(v -> {
            openAppSettings();
        });
    }

    public static boolean onCameraLayoutLongClick(View v) {
        return false;
    }

    /**
     * Besides logging, code 503 sets permissionDenied, so onDestroy will then store the first-ask
     * flag as false.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 501:
                Logger.FOREST.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
                Logger.FOREST.debug("GRANT");
                break;

            case 502:
                Logger.FOREST.debug("REQUEST_CAMERA_PERMISSION");
                Logger.FOREST.debug("GRANT");
                break;

            case 503:
                Logger.FOREST.debug("REQUEST_MICROPHONE_PERMISSION");
                Logger.FOREST.debug("GRANT");
                permissionDenied = true;
                break;

            default:
                Logger.FOREST.debug("onPermissionsGranted, DEFAULT");
                break;
        }
    }

    /**
     * Opens this app's page in the system settings; the package name comes from SysApplication.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", SysApplication.instance.getAppPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Every denial sets skipNextAsk and permissionDenied. A storage denial switches to the
     * settings layout, while a camera or microphone denial switches to gallery-only.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        skipNextAsk = true;
        switch (requestCode) {
            case 501:
                Logger.FOREST.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
                Logger.FOREST.debug("DENY");
                //永遠拒絕換排版
                permissionDenied = true;
                showSettingsMode();
                break;

            case 502:
                Logger.FOREST.debug("REQUEST_CAMERA_PERMISSION");
                Logger.FOREST.debug("DENY");
                // 永遠拒絕換排版
                permissionDenied = true;
                showGalleryMode();
                break;

            case 503:
                Logger.FOREST.debug("REQUEST_MICROPHONE_PERMISSION");
                Logger.FOREST.debug("DENY");
                //永遠拒絕換排版
                permissionDenied = true;
                showGalleryMode();
                break;

            default:
                Logger.FOREST.debug("onPermissionsDenied, DEFAULT");
                break;
        }
    }

    /**
     * Reports "lacking" when there is no activity, and lacking either storage permission is
     * enough. With no activity, dispatchFlow therefore falls into the settings layout or a storage
     * request.
     */
    public final boolean lacksStoragePermission() {
        Activity activity = getActivity();
        return activity == null ||
                ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Returns false when there is no activity, the same as a denied permission.
     */
    public final boolean hasCameraPermission() {
        Activity activity = getActivity();
        return activity != null && ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;

    }

    public final boolean hasMicPermission() {
        Activity activity = getActivity();
        return activity != null && ContextCompat.checkSelfPermission(getActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Runs on the looper it was created on. Each message is dropped if the fragment has been
     * collected or has no camera view.
     */
    static class UiHandler extends Handler {
        public final WeakReference<DalbeViaCameraFragment> fragmentRef;

        public UiHandler(DalbeViaCameraFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DalbeViaCameraFragment fragment = fragmentRef.get();
            if (fragment == null) {
                Logger.FOREST.error("UIHandler fragment == null");
                return;
            }
            CameraView cameraView = fragment.cameraView;
            if (cameraView == null) {
                Logger.FOREST.error("UIHandler CameraView == null");
                return;
            }

            Logger.FOREST.warn("Camera UIHandler msg: { what=" + msg.what + " arg1=" + msg.arg1 + " }" + ", VIDEO_RECORD_SEC: " + VIDEO_RECORD_SEC);
            switch (msg.what) {
                // update progress
                case 200:
                    // arg1 carries the progress value; 0 resets the bar.
                    if (fragment.progressView != null)
                        fragment.progressView.setProgress(msg.arg1);
                    if (fragment.longPressing) {
                        // current video record duration reaches maximum length
                        if (VIDEO_RECORD_SEC == msg.arg1) {
                            fragment.longPressing = false;
                            cameraView.stopRecordingVideo();
                        }
                    }
                    break;

                // start preview
                case 201:
                    cameraView.start();
                    break;

                // stop preview
                case 202:
                    cameraView.stop();
                    break;
            }
        }
    }

    /**
     * Posted 300 ms after a touch down. It checks login again, resets progress unless videoStopped
     * is set, then marks the long press and starts recording.
     */
    public final Runnable longPressRunnable = () -> {
        if (!SysApplication.isLoggedIn) {
            openFab();
            return;
        }
        if (!videoStopped) {
            uiHandler.obtainMessage(200, 0, -1).sendToTarget();
        }
        videoStopped = false;
        longPressing = true;
        cameraView.startRecordingVideo();
    };

    /**
     * Writes captured JPEG bytes to a timestamped file in the public DCIM/Camera folder on a
     * background thread. It then opens the upload screen from the application's current activity.
     * Only data[0] is written. Any failure yields a null bundle, and nothing is opened.
     */
    static class SaveImageTask extends AsyncTask<byte[], String, Bundle> {
        @Override
        public Bundle doInBackground(byte[]... data) {
            File pictureFile = null;
            FileOutputStream outStream;
            Bundle bundle = null;
            try {
                File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File sdCardPath = new File(sd.getAbsolutePath() + "/Camera");
                // mkdirs returns false when the folder already exists; the result is only logged.
                Logger.FOREST.debug("isNewCreated:" + sdCardPath.mkdirs() + ", sdCardPath: " + sdCardPath.getAbsolutePath());
                pictureFile = new File(sdCardPath, String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis()));
                outStream = new FileOutputStream(pictureFile);
                try {
                    outStream.write(data[0]);
                    outStream.flush();
                } finally {
                    outStream.close();
                }

                Logger.FOREST.debug("onPictureTaken - wrote bytes: " + data.length + " to " + pictureFile.getAbsolutePath());

                bundle = new Bundle();
                bundle.putString("BUNDLE_PATH", pictureFile.getAbsolutePath());
                bundle.putBoolean("BUNDLE_IS_PHOTO", true);
            } catch (Exception e) {
                Logger.FOREST.logError(e, "SaveImageTask - Exception: ");
            }
            // Null unless the file was fully written and closed.
            return bundle;
        }

        @Override
        public void onPostExecute(Bundle bundle) {
            if (bundle != null) {
                Activity activity = SysApplication.instance.getCurrentActivity();
                activity.startActivity(new Intent(activity, DalbeViaUploadActivity.class).putExtras(bundle));
            }
        }

    }

    /**
     * Static accessors that let code holding a fragment reference read or set its state. The
     * setters return the value they store.
     */
    public static RelativeLayout getCameraLayout(DalbeViaCameraFragment target) {
        return target.cameraLayout;
    }

    public static CameraView getCameraView(DalbeViaCameraFragment target) {
        return target.cameraView;
    }

    public static Mode getMode(DalbeViaCameraFragment target) {
        return target.mode;
    }

    public static CustomProgress getProgressView(DalbeViaCameraFragment target) {
        return target.progressView;
    }

    public static Thread getRecordThread(DalbeViaCameraFragment target) {
        return target.recordThread;
    }

    public static UiHandler getUiHandler(DalbeViaCameraFragment target) {
        return target.uiHandler;
    }

    public static boolean isCameraOpened(DalbeViaCameraFragment target) {
        return target.cameraOpened;
    }

    public static boolean isLongPressing(DalbeViaCameraFragment target) {
        return target.longPressing;
    }

    public static boolean isVideoStopped(DalbeViaCameraFragment target) {
        return target.videoStopped;
    }

    public static boolean setLongPressing(DalbeViaCameraFragment target, boolean value) {
        target.longPressing = value;
        return value;
    }

    public static Thread setRecordThread(DalbeViaCameraFragment target, Thread value) {
        target.recordThread = value;
        return value;
    }

    public static boolean setVideoStopped(DalbeViaCameraFragment target, boolean value) {
        target.videoStopped = value;
        return value;
    }

    public static void triggerOpenAppSettings(DalbeViaCameraFragment target) {
        target.openAppSettings();
    }

    public static void triggerOpenFab(DalbeViaCameraFragment target) {
        target.openFab();
    }
}
