/*
 * Drives a two-step account screen: the user first sets a nickname, then can pick and upload an
 * avatar. Pressing continue sends the trimmed nickname through ApiManager. An UploadHolder event
 * from EventBus then switches the screen to the avatar step: it hides the name field and rewires
 * continue to the permission check. After storage permission is granted, AvatarCropActivity opens
 * with request code 1. Its result shows the image and rewires continue to request an upload URL
 * through AvatarUploadCallback. The static uploadFile starts a FileUploadTask. The uploading flag,
 * uploadTask and progressDialog are shared across these steps and are also reachable through
 * static accessors that take the activity.
 */
package mobi.quarador.music.standard.util.account;

import pub.devrel.easypermissions.EasyPermissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.advertising.StringUtils;
import app.session.AppHelper;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.AfterPermissionGranted;
import app.model.EmptyMarkerTwo;
import app.account.upload.FileUploadTask;
import app.account.upload.UserNameTextWatcher;
import app.account.upload.AvatarUploadCallback;
import app.account.upload.UploadHolder;
import app.account.upload.UploadListenerImpl;
import app.account.login.BoostUtils;
import api.callback.ApiManager;

import quarador.android.a541.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

import com.nostra13.universalimageloader.core.ImageLoader;

public class EnterUserNameActivtiy extends Activity
        implements PermissionCallbacks {

    /**
     * A regex character class of punctuation; this class only hands it out through
     * getInvalidCharacters.
     */
    public String invalidCharacters = "[`~!@#$%^&*()+={}\\[\\]\\\\|:;\"/?><,]";

    public TextView descriptionView;
    public EditText nameInput;
    public Button continueButton;
    public Button cancelButton;
    public ImageView avatarView;
    /**
     * Holds whichever dialog is current, either the loading dialog from the name step or the
     * upload progress dialog, and dismissProgress acts on it.
     */
    public ProgressDialog progressDialog;
    public String imagePath;
    public FileUploadTask uploadTask;
    /**
     * Blocks a second upload while one is under way. It is set true before the upload URL is
     * requested and cleared by the cancel button, by showUploadError, by an exception or by
     * setUploading.
     */
    public boolean uploading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activty_enter_user_name);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        descriptionView = (TextView) this.findViewById(R.id.tvPhoneLoginDescription);
        nameInput = (EditText) this.findViewById(R.id.etEnterName);
        continueButton = (Button) this.findViewById(R.id.btnContinue);
        // Starts disabled; this class only passes itself to UserNameTextWatcher and exposes the
        // button through getContinueButton.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener((v) -> {
            // The loading dialog is shown before the network check. When offline it is dismissed
            // straight away. When online it stays up until dismissProgress runs, for example from
            // the UploadHolder handler.
            progressDialog = ProgressDialog.show(EnterUserNameActivtiy.this, "",
                    getString(R.string.loading_content), false);
            if (SysApplication.instance.isNetworkConnected()) {
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                String myNickName = nameInput.getText().toString().trim();
                // Sends the trimmed text, so "  Ann " goes out as "Ann".
                ApiManager.getInstance().updateNickName(myNickName);
            } else {
                dismissProgress();
                Toast toast = AppHelper.makeCustomToast(EnterUserNameActivtiy.this, getResources().getText(R.string.Live_Streaming_No_Internet), Toast.LENGTH_LONG);
                toast.show();
            }
        });
        nameInput.addTextChangedListener(new UserNameTextWatcher(this));
        cancelButton = (Button) this.findViewById(R.id.btnCancel);
        avatarView = (ImageView) this.findViewById(R.id.ivPhoneLoginAvatar);
        avatarView.setOnClickListener((v) -> checkWriteExternalStorage());
    }

    @AfterPermissionGranted(200)
    private void checkWriteExternalStorage() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Request code 1 is what onActivityResult checks for the crop result.
            Intent intent = new Intent(this, AvatarCropActivity.class).putExtra("ACTION", "action-gallery");
            this.startActivityForResult(intent, 1);
        } else {
            EasyPermissions.requestPermissions(this, null, 200, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the crop screen are used; a cancel leaves the screen as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            imagePath = data.getStringExtra("image-path");
            ImageView imageView = this.avatarView;
            if (imagePath != null) {
                Logger.FOREST.debug("showCroppedImage");
                // Decodes the crop from its path and re-encodes it as JPEG into a byte buffer. It
                // also inserts it into MediaStore so ImageLoader can show it by the returned
                // content URI.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    Logger.FOREST.debug("getImageUri");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage returns null when the insert fails, and in that case the avatar
                    // view is not updated.
                    String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "Title", null);
                    if (path != null) {
                        Uri uri = Uri.parse(path);
                        ImageLoader.getInstance().displayImage(String.valueOf(uri), imageView, SysApplication.instance.getAvatarOptions());
                    }
                }
                // Once a crop is chosen, tapping the avatar no longer opens the picker.
                imageView.setOnClickListener(null);
            }
            this.continueButton.setText(R.string.Continue);
            // From here on, continue uploads the chosen file instead of sending the name.
            this.continueButton.setOnClickListener((v) -> {

                File file = new File(imagePath);
                if (uploading) {
                    Logger.FOREST.debug("upload - isUploading = true");
                } else {
                    Logger.FOREST.debug("upload");

                    AsyncTask asyncTask = this.uploadTask;
                    if (asyncTask != null && asyncTask.isCancelled()) {
                        Logger.FOREST.debug("fileUploadTask != null && fileUploadTask.isCancelled()");
                        this.uploadTask.cancel(true);
                    }

                    try {
                        // The earlier dialog is dismissed before the upload dialog takes its place
                        // in progressDialog.
                        dismissProgress();
                        ProgressDialog dialog = new ProgressDialog(EnterUserNameActivtiy.this);
                        dialog.setTitle(R.string.uploading);
                        dialog.setMessage(getString(R.string.AvatarUploadingText));
                        dialog.setIndeterminate(false);
                        // A null number format hides the "x/y" counter and leaves only the bar and
                        // percentage.
                        dialog.setProgressNumberFormat(null);
                        dialog.setCancelable(true);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                        dialog.setButton(
                                AlertDialog.BUTTON_NEGATIVE,
                                getString(R.string.AvatarUploadingCancel),
                                (DialogInterface dialogInterface, int i) -> {
                                    // When no task exists yet, for example before the upload URL
                                    // has arrived, the button only closes the dialog and uploading
                                    // keeps its value.
                                    if (uploadTask != null) {
                                        Logger.FOREST.debug("createDialog - fileUploadTask.cancel(true)");
                                        uploading = false;
                                        uploadTask.cancel(true);
                                    }
                                });
                        progressDialog = dialog;
                        BoostUtils.showDialogSafely(EnterUserNameActivtiy.this.progressDialog);
                        // Progress 1 shows the bar as started before any bytes have moved.
                        progressDialog.setProgress(1);
                        uploading = true;
                        // The callback is given this activity and the file to upload.
                        ApiManager.getInstance().getAvatarUploadUrl(new AvatarUploadCallback(this, file));
                    } catch (Exception e) {
                        // Resets the flag so continue can start a new attempt after a failure.
                        uploading = false;
                        Logger.FOREST.logError(e, "upload - Exception e = ");
                    }
                }

            });
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the callbacks below and re-run the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty: a grant is handled by re-running checkWriteExternalStorage, and a
     * denial does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onDestroy() {
        // Dismisses any showing dialog before the window goes away, then unregisters only if still
        // registered.
        this.dismissProgress();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Back does nothing. In this class only the cancel handler set in onMessageEvent calls finish.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Delivered on the main thread, so it can change views directly; it switches the screen to the
     * avatar step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadHolder holder) {
        this.dismissProgress();
        avatarView.setVisibility(View.VISIBLE);
        BoostUtils.setViewPadding(avatarView, 33, 33, 33, 33, this);
        nameInput.setVisibility(View.GONE);
        String userName = SysApplication.instance.getMyNickName();
        int nameLength = userName.length();
        String description = getString(R.string.AccountCreateAvatarUpload).replace("%@", userName);
        SpannableString ss = new SpannableString(description);
        // Bolds from index 2 up to nameLength + 3 (end exclusive), so a three-letter name bolds
        // indices 2 to 5. This depends on where %@ sits in the resource text, and setSpan throws
        // if that end is past the description's length.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 2, nameLength + 3, 0);
        descriptionView.setText(ss);
        continueButton.setText(getResources().getString(R.string.phonelogin_upload));
        continueButton.setOnClickListener((v) -> {
            checkWriteExternalStorage();
        });
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener((v) -> {
            // Posts an EmptyMarkerTwo event to other subscribers, then closes the screen.
            EventBus.getDefault().post(new EmptyMarkerTwo());
            finish();
        });
    }

    public final void dismissProgress() {
        // Skipped when the dialog is not showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Returns without starting anything when the link is empty or the file is missing, and leaves
     * uploading and the dialog unchanged in those cases. Otherwise a new FileUploadTask replaces
     * uploadTask and runs with a listener bound to this activity and the link.
     */
    public final void upload(File uploadFile, String link) {
        if (TextUtils.isEmpty(link)) {
            Logger.FOREST.debug("link is empty");
            return;
        }

        if (!uploadFile.exists()) {
            Logger.FOREST.debug("!file.exists()");
            return;
        }

        Logger.FOREST.debug(new StringBuilder("file: ")
                .append(uploadFile.getAbsolutePath())
                .append(", upload to ==> ").append(link).toString());

        this.uploadTask = new FileUploadTask(uploadFile, link, new UploadListenerImpl(this, link));
        this.uploadTask.execute();
    }

    /**
     * Static entry point that forwards to upload on the given activity.
     */
    public static void uploadFile(EnterUserNameActivtiy activity, File file, String link) {
        activity.upload(file, link);
    }

    /**
     * Clears the flag and the dialog first. Then it shows an upload-failed alert with the message
     * appended after a space, or nothing appended when it is null. The alert is skipped if the
     * activity is finishing.
     */
    public static void showUploadError(EnterUserNameActivtiy activity, String errorMessage) {
        activity.uploading = false;
        activity.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.upload_failed_title)
                .setMessage(activity.getString(R.string.upload_failed) + (errorMessage == null ? "" : " " + errorMessage)).setNeutralButton(
                        R.string.ok, null);
        if (!activity.isFinishing()) {
            BoostUtils.showDialogSafely(builder.create());
        }
    }

    /**
     * Returns the value it stored, so a caller can set the flag and use it in one expression.
     */
    public static boolean setUploading(EnterUserNameActivtiy activity, boolean uploading) {
        activity.uploading = uploading;
        return uploading;
    }

    /**
     * Static getters that return the given activity's fields to callers outside the instance.
     */
    public static String getInvalidCharacters(EnterUserNameActivtiy activity) {
        return activity.invalidCharacters;
    }

    public static Button getContinueButton(EnterUserNameActivtiy activity) {
        return activity.continueButton;
    }

    public static ProgressDialog getProgressDialog(EnterUserNameActivtiy activity) {
        return activity.progressDialog;
    }

}
