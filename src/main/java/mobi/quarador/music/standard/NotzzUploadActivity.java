/*
 * Builds a post-composition screen for artist users, who attach one item and send it with a
 * message, an optional deep link and an optional audience to FeedUploadService. The item can be a
 * gallery or camera photo cropped in place, a sticker, or a picked or recorded video passed
 * through TrimmerActivity. Photos go from the grid or camera into one shared temp file, then
 * through loadCropImage into the cropper. The header action button writes the cropped JPEG back
 * over that file and calls showSelectedMedia. Videos return through onActivityResult as a trimmed
 * path. The fields mediaType, photoPath, videoPath, emojiName and editMode hold the shared state,
 * and the confirm dialogs run clearPhoto or clearVideo before a new attachment replaces an old
 * one.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.advertising.StringUtils;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a541.R;

import app.feed.task.AttachmentType;
import app.feed.HeaderActivity;
import app.feed.NotzzUploadDeepLinkWatcher;
import app.feed.NotzzUploadImageListener;
import app.feed.NotzzUploadScrollListener;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import app.torbetro.picker.StickerKeyboard;
import app.fan.upload.UploadData;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.service.FeedUploadService;

import app.log.Logger;

import org.json.JSONArray;

/**
 * Acts as the MediaPlayer.OnPreparedListener of the video preview so playback starts once a clip
 * is prepared. Its fields are public and are handed to helper objects built with this, such as the
 * deep-link watcher, the grid scroll listener and the static isHeaderHidden accessor.
 */
public class NotzzUploadActivity extends HeaderActivity implements MediaPlayer.OnPreparedListener {

    /**
     * Request codes are distinct so onActivityResult and onRequestPermissionsResult can tell the
     * flows apart. 101 to 103 go to permission requests and 104 to 107 to started activities. 108
     * is not a request code; it is compared against the trimmer's result code.
     */
    private static final int REQUEST_TAKE_PHOTO = 104;
    private static final int REQUEST_PICK_VIDEO = 105;
    private static final int REQUEST_RECORD_VIDEO = 106;
    private static final int REQUEST_TRIM_VIDEO = 107;
    private static final int REQUEST_CAMERA = 102;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 101;
    private static final int REQUEST_CAMERA_FOR_PHOTO = 103;
    private static final int FEED_UPLOAD_RESULT_CODE_NOT_FOUND = 108;

    /**
     * Gallery file paths, newest first, filled once in onCreate. The grid shows them shifted by
     * one because position 0 is the camera tile, so grid position p maps to photoPaths.get(p - 1).
     */
    public List<String> photoPaths = new ArrayList<String>();

    public EditText uploadEditText;

    public InputMethodManager inputMethodManager;

    public File tempPhotoFile;
    public File videoCaptureFile;

    /**
     * Only set when the screen opens with a deeplink and a repost user. It is uploaded as its JSON
     * string, or "" while null.
     */
    public JSONArray mentionsArray;

    public EditText deepLinkEditText;
    public TextView tvNumberOfWords;
    /**
     * Index into the two audience labels built in setupPostToMenu: 0 for all fans, 1 for superfans
     * only. It is uploaded as its decimal string and stays 0 when the menu is never set up.
     */
    public int postToIndex;
    public PopupWindow postToPopup;

    //main view
    public RelativeLayout mainViewLayout;
    public GridView photoGridView;
    public ImageView photoPreview;
    public VideoView videoPreview;
    public ImageView photoRemove;

    //menu button
    public LinearLayout choosePhotoButton;
    public LinearLayout chooseTorbetroButton;

    //cropper
    public RelativeLayout cropperView;
    public PhotoView cropPhoto;
    public CropOverlayView mCropOverlayView;
    public ImageView ivCropToggle;

    /**
     * State of the ivCropToggle button. False means the minimum zoom is minScale from
     * loadCropImage; true means the alternative scale chosen there.
     */
    public boolean cropFitWidth;
    /**
     * Once loadCropImage has run, cropSourcePath, cropSourceUri and cropUri all name
     * tempPhotoFile, so the cropped result is written over its own source.
     */
    public String cropSourcePath;
    public Uri cropSourceUri;
    public Uri cropUri;

    public StickerKeyboard stickerKeyboard;

    //edit mode
    private static final int EDIT_MODE_NORMAL = 0;
    /**
     * Only NORMAL and CROP are used. previousEditMode keeps the mode from before crop mode was
     * entered, and onBackPressed restores it.
     */
    private static final int EDIT_MODE_CROP = 2;
    public int editMode = EDIT_MODE_NORMAL;
    public int previousEditMode;

    //bottom panel
    private static final int PANEL_PHOTOS = 0;
    /**
     * Only these two panels exist. showPanel treats any value other than PANEL_PHOTOS as hiding
     * the grid, and any value other than PANEL_STICKERS as dismissing the sticker popup.
     */
    private static final int PANEL_STICKERS = 2;

    //post preview
    public View svPreview;

    //header
    public TextView actionButton;

    //hide or show header
    public View headerLayout;
    /**
     * Read and written through setHeaderHidden, which only changes the layout when the requested
     * value differs from this flag.
     */
    public boolean headerHidden;

    //posting
    public boolean posting;

    //content provider
    public ContentResolver contentResolver;

    //screen size
    public int screenWidth = SysApplication.instance.getScreenWidth();
    /**
     * Read when the activity object is constructed. screenWidth is used as the height of the
     * square main view, and both values feed the sticker popup size in onCreate.
     */
    public int screenHeight = SysApplication.instance.getScreenHeight();

    /**
     * NONE means nothing is attached. This value decides whether confirm dialogs appear, which
     * clear method runs and which path is uploaded.
     */
    public AttachmentType mediaType = AttachmentType.NONE;
    public String photoPath;
    public String videoPath;
    public String emojiName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SysApplication.instance.isArtistUser()) {
            this.finish();
        }
        setContentView(R.layout.notzz_upload);
        ButterKnife.bind(this);

        //content providers
        contentResolver = getContentResolver();

        setHeader(R.string.menu_upload, false);
        // The middle of the header is made inert and the left side calls onBackPressed, so the
        // header's back control goes through the same suggestion, crop and finish steps as the
        // system back key.
        findViewById(R.id.header_layout_middle).setOnClickListener(null);
        findViewById(R.id.header_layout_left).setOnClickListener(v -> {
            NotzzUploadActivity.this.onBackPressed();
        });

        // The button starts labelled Done. showSelectedMedia and a finished trim switch it to
        // Post, and the clear methods switch it back.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getText(R.string.done));

        uploadEditText.setTypeface(SysApplication.typeface);
        InputFilter[] filters = new InputFilter[1];
        // 900 is the same limit passed to InputHelper and shown in the counter, so the filter, the
        // mention helper and the label agree.
        filters[0] = new InputFilter.LengthFilter(900);// max is 900
        uploadEditText.setFilters(filters);

        //改寫hash動作
        InputHelper.getInstance().attach(NotzzUploadActivity.this, uploadEditText, tvNumberOfWords, 900, 9);

        // Seeds the counter before any typing; an empty field shows "(0/900)".
        tvNumberOfWords.setText(String.format("(%1$s/%2$s)", uploadEditText.length(), 900));

        deepLinkEditText.setTypeface(SysApplication.typeface);

        //adjust the header size to be square
        mainViewLayout.getLayoutParams().height = screenWidth;

        //default to first tab
        choosePhotoButton.setSelected(true);

        //check if a deeplink was passed in
        Intent intent = getIntent();
        // A non-empty deeplink extra locks the link field and hides its section. A mention block
        // is built only when userId is positive or userName is non-empty; userId defaults to 0
        // when absent.
        if (intent != null) {
            String deeplinkString = intent.getStringExtra("deeplink");
            if (!TextUtils.isEmpty(deeplinkString)) {
                deepLinkEditText.setText(deeplinkString);
                deepLinkEditText.setEnabled(false);
                findViewById(R.id.view_deeplink).setVisibility(View.GONE);

                long repostUserId = intent.getLongExtra("userId", 0);
                String repostDisplayName = intent.getStringExtra("userName");

                if (repostUserId > 0 || !TextUtils.isEmpty(repostDisplayName)) {
                    // Spaces are stripped so the mention is one token; "Jo Ann" becomes "JoAnn"
                    // and the label reads "@JoAnn". A null name becomes "", leaving just "@" when
                    // only an id was passed.
                    repostDisplayName = repostDisplayName == null ? "" : repostDisplayName.replace(" ", "").trim();

                    // The array holds the mention followed by a single-space text item. It is sent
                    // as setDalbeViaRepostPrefixJsonArray at upload time, not typed into
                    // uploadEditText.
                    mentionsArray = new JSONArray();
                    mentionsArray.put(InputHelper.getInstance().createMention(repostDisplayName, repostUserId));
                    mentionsArray.put(InputHelper.getInstance().createText(" "));

                    final TextView dalbeViaRepostPrefix = (TextView) findViewById(R.id.tvDalbeViaRepostPrefix);
                    String dalbeViaRepostPrefixString = "@" + repostDisplayName;
                    // Wraps the prefix in bold text with font colour #000 before showing it above
                    // the message.
                    dalbeViaRepostPrefix.setText(Html.fromHtml(!TextUtils.isEmpty(dalbeViaRepostPrefixString) ? "<b>" + "<font color='" + "#" + "000" + "'>" + dalbeViaRepostPrefixString + "</font>" + "</b>" : ""));
                    dalbeViaRepostPrefix.setVisibility(View.VISIBLE);
                }
            }
        }

        // The false argument builds the controller without fast-forward and rewind buttons.
        // Registering this activity as the prepared listener makes the preview start by itself in
        // onPrepared.
        MediaController mc = new MediaController(this,false);
        videoPreview.setMediaController(mc);
        videoPreview.setOnPreparedListener(this);

        //keyboard
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the deep-link field gains focus, an open sticker popup is closed by switching to
        // the photo panel, then the soft keyboard is requested for the field.
        deepLinkEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (stickerKeyboard.isShowing()) {
                    showPanel(PANEL_PHOTOS);
                }
                //auto show the keyboard when tapping on the edit text
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        deepLinkEditText.addTextChangedListener(new NotzzUploadDeepLinkWatcher(this));

        //photo
        File tempDir = new File(Environment.getExternalStorageDirectory(),
                ".interchan");
        // Creates the .interchan directory on external storage if it does not exist; tempPhotoFile
        // below uses the same .interchan relative path.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        final String TMP_PHOTO_FILE_PATH = ".interchan/tmp_notzzUploadPhoto.jpg";
        // One temp file serves every photo. Camera output, gallery copies and the crop result all
        // land here, so choosing a new photo overwrites the previous one.
        tempPhotoFile = AppHelper.getStorageFile(this, TMP_PHOTO_FILE_PATH);

        List<String> newPhotoPaths = new ArrayList<String>();
        final String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        // Lists every image in external media newest first by DATE_TAKEN and reads only the DATA
        // path column. A null cursor leaves the list empty, and the grid then shows only the
        // camera tile.
        Cursor imagecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (imagecursor != null) {
            int image_column_index = imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            int count = imagecursor.getCount();
            for (int i = 0; i < count; i++) {
                imagecursor.moveToPosition(i);
                String path = imagecursor.getString(image_column_index);
                newPhotoPaths.add(path);
            }
            imagecursor.close();
        }
        photoPaths.addAll(newPhotoPaths);
        // The adapter gets the same list object as photoPaths, so selectPhotoAt and the grid index
        // the same paths.
        photoGridView.setAdapter(new PhotoGridAdapter(this, photoPaths));
        photoGridView.setOnScrollListener(new NotzzUploadScrollListener(this));
        // Position 0 opens the camera and other positions pick a gallery photo. With an attachment
        // present, a dialog asks first and words the message by position. The positive button is
        // labelled cancel and only dismisses. The neutral yes button clears the current attachment
        // before selecting.
        photoGridView.setOnItemClickListener((parent, view, position, id) -> {
            //only confirm with the user if a photo has been selected
            if (mediaType != AttachmentType.NONE) {

                AlertDialog.Builder builder = new AlertDialog.Builder(NotzzUploadActivity.this);
                String content = String.format(
                        getString(R.string.feed_photo_remove_2), getString(position == 0 ?
                                R.string.open_photo_capture : R.string.reselect_photo));
                builder.setMessage(content);
                builder.setPositiveButton(getString(R.string.upload_dialog_button_cancel),
                        (dialog, which) -> dialog.dismiss());
                builder.setNeutralButton(getString(R.string.upload_dialog_button_yes),
                        (dialog, which) -> {
                            if (mediaType == AttachmentType.VIDEO) {
                                clearVideo();
                            } else {
                                clearPhoto();
                            }
                            selectPhotoAt(position);
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                selectPhotoAt(position);
            }
        });

        // The zoomable photo asks the overlay for its bounds, so panning and zooming are limited
        // by the crop frame.
        cropPhoto.setImageBoundsListener(() -> mCropOverlayView.getImageBounds());

        stickerKeyboard = new StickerKeyboard(findViewById(R.id.main_cover_layout), NotzzUploadActivity.this);
        stickerKeyboard.buildContent();

        float density = getResources().getDisplayMetrics().density;
        PopupWindow keyboardPopup = stickerKeyboard;
        int width = screenWidth - 1;
        // Height fills the space below the square preview: screen height minus status bar, 9% of
        // screen height, screenWidth and 32dp, minus 1. At 1920x1080, density 3 and a 72px status
        // bar: 1920 - 72 - 172 - 1080 - 96 - 1 = 499px.
        int height = screenHeight - getStatusBarHeight() - (int) (screenHeight * 0.09) - screenWidth - (int) (32.0f * density + 0.5f) - 1;
        keyboardPopup.setWidth(width);
        keyboardPopup.setHeight(height);

        // Uses the same confirm-then-replace pattern as the photo grid. The sticker's file name is
        // kept in emojiName for the upload, and its file path is decoded only for the preview.
        stickerKeyboard.tabListener = file -> {
            //only confirm with the user if a photo has been selected
            if (mediaType != AttachmentType.NONE) {

                AlertDialog.Builder builder = new AlertDialog.Builder(NotzzUploadActivity.this);
                String content = String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.reselect_emoji));
                builder.setMessage(content);
                builder.setPositiveButton(getString(R.string.upload_dialog_button_cancel),
                        (dialog, which) -> dialog.dismiss());
                builder.setNeutralButton(getString(R.string.upload_dialog_button_yes),
                        (dialog, which) -> {
                            if (mediaType == AttachmentType.VIDEO) {
                                clearVideo();
                            } else {
                                clearPhoto();
                            }
                            emojiName = file.getName();
                            showSelectedMedia(file.getPath(), AttachmentType.EMOJIS);
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                emojiName = file.getName();
                showSelectedMedia(file.getPath(), AttachmentType.EMOJIS);
            }
        };

        // The button either confirms a crop or posts. In crop mode it never uploads, and a failed
        // crop leaves the cropper open.
        actionButton.setOnClickListener(view -> {
            //do 1 of 2 things:
            //1] if you're cropping, crop the image
            //2] if you're not cropping, upload the image (and whatever else that was inputted)
            if (editMode == EDIT_MODE_CROP) {
                //confirm that we have everything we need
                boolean dataValid = false;

                //image loaded must be at least the minimum scale
                if (cropPhoto != null && cropPhoto.getWidth() > 0 && cropPhoto.getHeight() > 0) {
                    // Crops only when the photo is laid out and zoomed at least to its minimum
                    // scale. Otherwise dataValid stays false and the tap does nothing.
                    if (!(cropPhoto.getScale() < cropPhoto.getMinimumScale())) {
                        Bitmap finalBitmap = cropBitmap();

                        //write to temp file
                        if (cropSourceUri != null) {
                            // Overwrites the temp file through cropSourceUri with JPEG quality 90.
                            // The bitmap is recycled only when dataValid was set. On
                            // FileNotFoundException it is just logged and the cropper stays open.
                            OutputStream ostream = null;
                            try {
                                ostream = contentResolver
                                        .openOutputStream(cropSourceUri);
                                if (ostream != null) {
                                    finalBitmap.compress(
                                            Bitmap.CompressFormat.JPEG, 90, ostream);
                                }
                                dataValid = true;
                            } catch (FileNotFoundException e) {
                                Logger.FOREST.logError(e, "saveCropImage().FileNotFoundException: ");
                            } finally {
                                closeQuietly(ostream);
                            }
                            if (dataValid) {
                                finalBitmap.recycle();
                            }
                        } else {
                            Logger.FOREST.error("saveCropImage():not defined image url");
                        }
                    }
                }

                // On success the photo to upload becomes the rewritten temp file.
                // showSelectedMedia also returns editMode to NORMAL before the cropper is hidden.
                if (dataValid) {
                    photoPath = cropSourcePath;
                    showSelectedMedia(photoPath, AttachmentType.PHOTO);
                    setCropperShown(false);
                }
            } else if (!posting) {
                if (mediaType != AttachmentType.NONE) {
                    //make sure that we have good deep links
                    String deepLinkString = deepLinkEditText.getText().toString();
                    if (!TextUtils.isEmpty(deepLinkString) && !BoostUtils.isEscUrl(deepLinkString)) {

                        if (deepLinkString.startsWith("Http")) {
                            deepLinkString = deepLinkString.replaceFirst("Http", "http");
                        }

                        if (!deepLinkString.startsWith("http://") && !deepLinkString.startsWith("https://")) {
                            AppHelper.makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.link_format_check), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (deepLinkString.equals("http://") || deepLinkString.equals("https://")) {
                            deepLinkString = "";
                        }
                    }

                    //lock the editing
                    posting = true;

                    //start the service that uploads the feed
                    UploadData.UploadPostDetail uploadPostDetail = new UploadData.UploadPostDetail();
                    uploadPostDetail.setTorbetroName(emojiName == null ? "" : emojiName);
                    uploadPostDetail.setDeepLink(deepLinkString);
                    uploadPostDetail.setDalbeViaRepostPrefixJsonArray(mentionsArray == null ? "" : mentionsArray.toString());
                    uploadPostDetail.setFeedPermission(String.valueOf(postToIndex));
                    uploadPostDetail.setMessage(uploadEditText.getText().toString());
                    uploadPostDetail.setPostType(mediaType);
                    // Only VIDEO uploads videoPath. PHOTO and EMOJIS both upload photoPath, and
                    // the sticker flow does not set photoPath, so a sticker post carries "" here
                    // plus its name from emojiName.
                    if (mediaType == AttachmentType.VIDEO) {
                        uploadPostDetail.setMediaPath(videoPath == null ? "" : videoPath);
                    } else {
                        uploadPostDetail.setMediaPath(photoPath == null ? "" : photoPath);
                    }

                    // The analytics event is built from the same detail object the service
                    // receives, so both report identical fields.
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder event = new EventBuilder();
                    event.withMediaDetail(uploadPostDetail);
                    analytics.logEvent("CreationPostTap", event);

                    final Intent serviceIntent = new Intent(NotzzUploadActivity.this, FeedUploadService.class);
                    serviceIntent.putExtra("updateData", uploadPostDetail);
                    startService(serviceIntent);

                    //move on with your life...
                    if (AppHelper.isBackgroundUploadNeverRemind(getApplicationContext())) {
                        NotzzUploadActivity.this.finish();
                    } else {
                        BoostUtils.showNeverAskAgainDialog(NotzzUploadActivity.this, getString(R.string.UploadReminder), NotzzUploadActivity.this::finish);
                    }
                } else {
                    AppHelper.makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.feed_upload_must), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Setup Post To menu
        if (AppHelper.appConfig.getSubscription().isEnabled()) {
            setupPostToMenu();
        }
    }

    /**
     * Dismisses both popup windows before the activity is torn down. Each is null-checked, because
     * postToPopup only exists when subscriptions are enabled.
     */
    @Override
    public void onDestroy() {
        if (stickerKeyboard != null) {
            stickerKeyboard.dismiss();
        }
        if (postToPopup != null) {
            postToPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Logger.FOREST.debug("onBackPressed()");
        RelativeLayout mSuggestionLayout = ((RelativeLayout) findViewById(R.id.tagging_layout));
        // Back is handled in layers. An open mention-suggestion list is hidden first. A second
        // press leaves crop mode and restores previousEditMode without saving the crop. Only from
        // normal mode does back log the cancel and finish.
        if (mSuggestionLayout.isShown()) {
    		//毎回発動したらuserを消す。
            mSuggestionLayout.setVisibility(View.GONE);
    	}else {
            if (editMode == EDIT_MODE_CROP) {
                setCropperShown(false);
                editMode = previousEditMode;
    		} else {
                SysApplication.instance.getAmplitude().logEvent("CreationCancelTap");
                NotzzUploadActivity.this.finish();
    		}
    	}
    }

	@Override
	public void onResume() {
		super.onResume();
		SysApplication.instance.getAmplitude().logEvent("CreationPV");
		// Reattaches the mention helper on each resume to pair with release in onPause. On first
		// start it is attached twice, once in onCreate and once here.
		InputHelper.getInstance().attach(NotzzUploadActivity.this, uploadEditText, tvNumberOfWords, 900, 9);
	}

    @Override
    public void onPause() {
        InputHelper.getInstance().release();
        super.onPause();
    }

    //Continues the requested action once its permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each granted request code re-runs the method that asked for permission, so the original
        // action continues. A denial leaves the user where they were with no message. Unknown
        // codes go to the superclass.
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE:
                // Both results are checked: READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE must
                // be granted before pickVideo goes on.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    pickVideo();
                }
                break;
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordVideo();
                }
                break;
            case REQUEST_CAMERA_FOR_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shared click handler dispatched by view id. It first shows the header and, if the cropper is
     * visible, abandons the crop without writing it. The label becomes Post and editMode NORMAL,
     * and the temp file keeps the uncropped copy. Both text fields lose focus unless one of them
     * was the view tapped.
     */
    public void onClickButton(View v) {
        boolean clearFocus = true;
        setHeaderHidden(false);

        //cropper, go back to the post
        if (cropperView.getVisibility() == View.VISIBLE) {
            actionButton.setText(getResources().getText(R.string.post));
            setCropperShown(false);
            editMode = EDIT_MODE_NORMAL;
        }

        switch (v.getId()) {
            case R.id.upload_edittext:
                showPanel(PANEL_PHOTOS);
                clearFocus = false;
                break;
            case R.id.deep_link_editText:
                showPanel(PANEL_PHOTOS);
                clearFocus = false;
                break;
            case R.id.notzz_photo_preview:
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Tapping the preview hides the keyboard and reopens the panel that matches the
                // current attachment: stickers for EMOJIS, the photo grid otherwise.
                if (mediaType == AttachmentType.EMOJIS) {
                    showPanel(PANEL_STICKERS);
                } else {
                    showPanel(PANEL_PHOTOS);
                }
                break;
            case R.id.notzz_choose_photo_button: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withOption("album");
                analytics.logEvent("CreationOptionTap", event);
                showPanel(PANEL_PHOTOS);
                break;
            }
            case R.id.notzz_choose_torbetro_button: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withOption("sticker");
                analytics.logEvent("CreationOptionTap", event);
                showPanel(PANEL_STICKERS);
                break;
            }
            case R.id.notzz_choose_video_button: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withOption("roll");
                analytics.logEvent("CreationOptionTap", event);
                pickVideo();
                break;
            }
            case R.id.notzz_choose_record_video_button: {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withOption("camera");
                analytics.logEvent("CreationOptionTap", event);
                recordVideo();
                break;
            }
            case R.id.notzz_photo_remove:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String msg = "";
                // The message is chosen by the attachment type. With NONE no case matches and the
                // dialog shows an empty message. Confirming clears the video for VIDEO and clears
                // the photo state for every other type.
                switch (mediaType) {
                    case PHOTO:
                        msg = getString(R.string.upload_dialog_content_remove_photo);
                        break;
                    case EMOJIS:
                        msg = getString(R.string.upload_dialog_content_remove_emoji);
                        break;
                    case VIDEO:
                        msg = getString(R.string.upload_dialog_content_remove_video);
                        break;
                }
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.upload_dialog_button_cancel, (dialog, which) -> dialog.dismiss());
                builder.setNeutralButton(R.string.upload_dialog_button_yes, (dialog, which) -> {
                    if (mediaType == AttachmentType.VIDEO) {
                        clearVideo();
                    } else {
                        clearPhoto();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;// do nothing
        }

        if (clearFocus) {
            deepLinkEditText.clearFocus();
            uploadEditText.clearFocus();
        }
    }
    /**
     * Shows the choice as "%s %s", the "to" string followed by the audience label. Picking a row
     * stores its index in postToIndex, updates the label and dismisses the popup.
     */
    public void setupPostToMenu() {
        final String[] postToValues = new String[] { getString(R.string.all_fans), getString(R.string.superfans_only) };
        final TextView postToTextView = (TextView) findViewById(R.id.post_to);
        postToTextView.setText(String.format("%s %s", getString(R.string.to), postToValues[postToIndex]));

        final ImageView postToButton = (ImageView) findViewById(R.id.post_to_button);
        // The arrow image tracks the popup: _0 while it is open, _1 after any dismissal, including
        // a tap outside.
        postToButton.setImageResource(R.drawable.sub_post_dropdown_1);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.post_to_list_item, postToValues));
        listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            postToIndex = position;
            postToTextView.setText(String.format("%s %s", getString(R.string.to), postToValues[postToIndex]));
            postToPopup.dismiss();
        });

        // The popup is 95% of the shorter screen side; at 1080 wide that is (int) 1026.0 = 1026px.
        // The non-null background drawable with outside touch enabled lets a tap outside close it.
        final double menuWidth = 0.95 * SysApplication.instance.getMinScreenDimension();
        postToPopup = new PopupWindow(listView, (int) menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        postToPopup.setBackgroundDrawable(new BitmapDrawable());
        postToPopup.setOutsideTouchable(true);
        postToPopup.setOnDismissListener(() -> postToButton.setImageResource(R.drawable.sub_post_dropdown_1));

        findViewById(R.id.post_to_frame).setOnClickListener(v -> {
            postToPopup.showAsDropDown(postToTextView);
            postToButton.setImageResource(R.drawable.sub_post_dropdown_0);
        });
    }

    /**
     * Without CAMERA permission it requests it under REQUEST_CAMERA_FOR_PHOTO, and a grant calls
     * this method again. The camera writes into tempPhotoFile, where the REQUEST_TAKE_PHOTO result
     * reads it back for cropping. No confirm dialog is shown here because the grid click already
     * asked.
     */
    public final void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_FOR_PHOTO);
            return;
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.getFileUri(tempPhotoFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Requests CAMERA under REQUEST_CAMERA when needed, and a grant re-runs this method. The
     * output is a new .mp4 under DCIM/Camera named from the current time in the yyyyMMdd_HHmmss
     * pattern. The file is chosen before the confirm dialog, so cancelling still replaces
     * videoCaptureFile.
     */
    public final void recordVideo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }

        videoCaptureFile = AppHelper.getStorageFile(this,
                "DCIM/Camera/" + new SimpleDateFormat(
                        "yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date()) + ".mp4");

        // With an attachment present, capture starts only after the user confirms and the old
        // attachment is cleared. The result is accepted only if the recorded file is non-empty.
        if (mediaType != AttachmentType.NONE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String txt = String.format(
                    getResources().getString(R.string.feed_photo_remove_2),
                    getString(R.string.open_video_capture));
            builder.setMessage(txt);
            builder.setPositiveButton(R.string.upload_dialog_button_cancel,
                    (dialog, which) -> dialog.dismiss());
            builder.setNeutralButton(R.string.upload_dialog_button_yes, (dialog, which) -> {
                if (mediaType == AttachmentType.VIDEO) {
                    clearVideo();
                } else {
                    clearPhoto();
                }
                final Intent intent = new Intent(
                        MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        AppHelper.getFileUri(videoCaptureFile));
                startActivityForResult(intent, REQUEST_RECORD_VIDEO);
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            final Intent intent = new Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    AppHelper.getFileUri(videoCaptureFile));
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        }
    }

    public final void pickVideo() {
        // READ and WRITE external storage must both be granted. If the platform says a rationale
        // is due for either, an explanation dialog comes before the request. A denial from the
        // system prompt is handled in onRequestPermissionsResult, which re-enters here only when
        // both are granted.
        boolean permissionGranted = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (!permissionGranted) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            String rationale = getString(R.string.permission_read_storage_rationale);
            boolean shouldShowRequestPermissionRationale = false;
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowRequestPermissionRationale = true;
                    break;
                }
            }

            if (shouldShowRequestPermissionRationale) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_title_rationale));
                builder.setMessage(rationale);
                builder.setPositiveButton("OK", (dialog, which) -> {
                    ActivityCompat.requestPermissions(NotzzUploadActivity.this, permissions, REQUEST_READ_EXTERNAL_STORAGE);
                });
                builder.setNegativeButton(getString(R.string.upload_dialog_button_cancel), null);
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_READ_EXTERNAL_STORAGE);
            }
            return;
        }
        // The picker is launched only after the old attachment is cleared, either directly when
        // nothing is attached or from the dialog's yes button.
        if (mediaType != AttachmentType.NONE) {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    this);
            String txt = String.format(getResources().getString(R.string.feed_photo_remove_2),
                    getString(R.string.reselect_video));
            alert.setMessage(txt);
            alert.setPositiveButton(R.string.upload_dialog_button_cancel,
                    (dialog, which) -> dialog.dismiss());
            alert.setNeutralButton(R.string.upload_dialog_button_yes, (dialog, which) -> {
                if (mediaType == AttachmentType.VIDEO) {
                    clearVideo();
                } else {
                    clearPhoto();
                }
                launchVideoPicker();
            });

            AlertDialog infoDialog = alert.create();
            infoDialog.show();
        } else {
            launchVideoPicker();
        }
    }

    //Clears the photo, the default behaviour
    public final void clearPhoto() {
        photoRemove.setVisibility(View.GONE);
        photoPreview.setImageDrawable(null);
        mediaType = AttachmentType.NONE;
        actionButton.setText(getResources().getText(R.string.done));
        photoPath = null;
        emojiName = null;
    }

    //Clears the video
    public final void clearVideo() {
        videoPreview.stopPlayback();
        videoPreview.setVisibility(View.GONE);
        photoPreview.setVisibility(View.VISIBLE);
        photoRemove.setVisibility(View.GONE);
        mediaType = AttachmentType.NONE;
        actionButton.setText(getResources().getText(R.string.done));
        videoPath = null;
    }

    /**
     * Only swaps the cropper and the post preview. Callers set editMode themselves, as the action
     * button, onBackPressed and onClickButton do.
     */
    public final void setCropperShown(boolean shown) {
        if (shown) {
            cropperView.setVisibility(View.VISIBLE);
            svPreview.setVisibility(View.GONE);
        } else {
            cropperView.setVisibility(View.GONE);
            svPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding collapses the main view to height 0 and hides the header; showing restores the square
     * height of screenWidth. A call with the current value changes nothing.
     */
    public final void setHeaderHidden(boolean isHidden) {
        if (headerHidden != isHidden) {
            headerHidden = isHidden;

            ViewGroup.LayoutParams params = mainViewLayout.getLayoutParams();
            if (isHidden) {
                params.height = 0;
                headerLayout.setVisibility(View.GONE);
            } else {
                params.height = screenWidth;
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders the PhotoView as currently displayed into a view-sized RGB_565 bitmap. It then
     * converts the crop-frame edges from view coordinates into that bitmap using the image's
     * display rect and the ratio of bitmap size to display size. Example: a 1080px view with a
     * 1080-wide display rect at left 0 gives scale 1. Edges 100, 200, 980 and 1000 then cut an
     * 880x800 region at (100, 200).
     */
    public Bitmap cropBitmap() {
        final int bmpW = cropPhoto.getWidth(), bmpH = cropPhoto.getHeight();
        Bitmap finalBitmap;
        Bitmap bmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.RGB_565);
        Canvas cropCanvas = new Canvas(bmp);
        cropPhoto.draw(cropCanvas);

        Rect imageRect = new Rect();
        cropPhoto.getDisplayRect().round(imageRect);

        float scaleX = (float) bmp.getWidth() / imageRect.width();
        float scaleY = (float) bmp.getHeight() / imageRect.height();

        float topCrop = CropEdge.TOP.coordinate;
        float leftCrop = CropEdge.LEFT.coordinate;
        float bottomCrop = CropEdge.BOTTOM.coordinate;
        float rightCrop = CropEdge.RIGHT.coordinate;
        float imageY = imageRect.top;
        float imageX = imageRect.left;
        RectF imgRect = cropPhoto.getDisplayRect();
        // When an edge starts before the displayed image, it is moved onto the image edge and the
        // opposite edge is reduced by the image offset. For left 20, right 1000 and image left 50,
        // this gives left 50 and right 950; top and bottom are handled the same way.
        if (leftCrop < imgRect.left) {
            rightCrop = rightCrop
                    - imgRect.left;
            leftCrop = imgRect.left;
        }
        if (topCrop < imgRect.top) {
            bottomCrop = bottomCrop
                    - imgRect.top;
            topCrop = imgRect.top;
        }

        // Bitmap.createBitmap throws IllegalArgumentException if the computed region extends past
        // bmp, so the edges must stay within the rendered view.
        finalBitmap = Bitmap.createBitmap(bmp,
                (int) ((leftCrop - imageX) * scaleX),
                (int) ((topCrop - imageY) * scaleY),
                (int) ((rightCrop - leftCrop) * scaleX),
                (int) ((bottomCrop - topCrop) * scaleY));
        return finalBitmap;
    }

    //PhotoGrid adapter
    public class PhotoGridAdapter extends BaseAdapter {
        public ImageLoader imageLoader = ImageLoader.getInstance();
        public LayoutInflater inflater;
        public List<String> paths;
        public DisplayImageOptions displayOptions;
        public class ViewHolder {
            public ImageView thumbView;
            public ProgressBar progressView;
        }
        public PhotoGridAdapter(Context context, List<String> paths) {
            super();
            inflater = LayoutInflater.from(context);
            this.paths = paths;
            // Thumbnails are cached on disk but not in memory, follow EXIF orientation and decode
            // as RGB_565, which keeps a long scrolling grid cheaper in memory.
            if (displayOptions == null) {
                DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
                optionsBuilder.cacheInMemory(false);
                optionsBuilder.cacheOnDisk(true);
                optionsBuilder.considerExifParams(true);
                optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
                displayOptions = optionsBuilder.build();
            }
        }
        @Override
        public int getCount() {
            return paths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 returns a fixed string instead of a gallery path; every other position
            // returns the path at position - 1.
            return (position == 0 ? "2131231262" : paths.get(position - 1));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse their ViewHolder through the view tag so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notzz_upload_photo_item, parent, false);
                holder = new ViewHolder();
                holder.thumbView = (ImageView) convertView.findViewById(R.id.image);
                holder.progressView = (ProgressBar) convertView
                        .findViewById(R.id.progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String photoPath = position == 0 ? "drawable://2131231262" :
                    "file://" + paths.get(position - 1);
            imageLoader.displayImage(photoPath, holder.thumbView,
                    displayOptions, new NotzzUploadImageListener(this, holder));

            return convertView;
        }

    }

    /**
     * Each new image starts from the fill-the-frame zoom, so the fit-width toggle is reset
     * whenever a minimum scale is applied this way.
     */
    public final void applyCropMinScale(float minScale) {
        cropFitWidth = false;
        cropPhoto.setMinimumScale(minScale);
        cropPhoto.update();
    }

    /**
     * Resets the label to Done and shows the header. Position 0 opens the camera. Other in-range
     * positions copy the gallery file into tempPhotoFile and open the cropper on it. An
     * out-of-range position does nothing, and a failed copy is logged and shows nothing.
     */
    public final void selectPhotoAt(int position) {
        actionButton.setText(getResources().getText(R.string.done));
        setHeaderHidden(false);
        if (position == 0) {
            takePhoto();
        } else if (position > 0 && (position - 1) < photoPaths.size()) {

            //copy into tmp file
            try {
                AppHelper.copyFile(new File(photoPaths.get(position - 1)), tempPhotoFile);
            } catch (IOException e) {
                Logger.FOREST.logError(e, "copyFileUsingFileStreams.IOException = ");
                return;
            }
            loadCropImage();
        }
    }

    public final void loadCropImage() {
        // Enters crop mode only if not already in it, so previousEditMode never records CROP and
        // back can always leave the cropper.
        if (editMode != EDIT_MODE_CROP) {
            previousEditMode = editMode;
            editMode = EDIT_MODE_CROP;
        }
        setCropperShown(true);

        cropSourcePath = tempPhotoFile.getPath();
        cropSourceUri = Uri.fromFile(new File(cropSourcePath));
        cropUri = Uri.fromFile(new File(cropSourcePath));
        // The image is loaded through AppHelper.loadScaledBitmap with a limit of 3072, not at full
        // size.
        Bitmap bitmap = AppHelper.loadScaledBitmap(cropUri,
                3072);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int drawableHeight = drawable.getIntrinsicHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        float minScale;
        float widthScale;
        // minScale makes the shorter image side just cover the crop frame, while widthScale makes
        // the longer side fit it. For a 1000x1000 frame and a 3000x2000 image: minScale =
        // 1001/2000 = 0.5005 and widthScale = 1001/3000 ≈ 0.3337.
        if (drawableHeight <= drawableWidth) {
            minScale = (CropEdge.getHeight() + 1.0f) / drawableHeight;
            widthScale = (CropEdge.getWidth() + 1.0f) / drawableWidth;
        } else {
            minScale = (CropEdge.getWidth() + 1.0f) / drawableWidth;
            widthScale = (CropEdge.getHeight() + 1.0f) / drawableHeight;
        }
        // The toggle scale is widthScale, but never below 70% of minScale. In the example 0.7 ×
        // 0.5005 = 0.35035 beats 0.3337, so the toggle zooms out to 0.35035. Maximum and medium
        // zoom become 3× and 2× minScale.
        float forceToCropScale = 0.7f * minScale;
        float scale = widthScale < forceToCropScale ?
                forceToCropScale : widthScale;
        cropPhoto.setMaximumScale(3 * minScale);
        cropPhoto.setMediumScale(2 * minScale);
        cropPhoto.setImageDrawable(drawable);
        applyCropMinScale(minScale);

        // A square image has nothing to toggle, so the button is hidden. Otherwise each tap
        // switches the minimum zoom between the two captured scales.
        if (drawableHeight == drawableWidth) {
            ivCropToggle.setVisibility(View.GONE);
        } else {
            ivCropToggle.setVisibility(View.VISIBLE);
            final float finalMinScale = minScale;
            final float finalScale = scale;
            ivCropToggle.setOnClickListener(v -> {
                if (cropFitWidth) {
                    cropFitWidth = false;
                    cropPhoto.setMinimumScale(finalMinScale);
                    cropPhoto.update();
                } else {
                    cropFitWidth = true;
                    cropPhoto.setMinimumScale(finalScale);
                    cropPhoto.update();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, apart from the trimmer's code 108 below; other
        // cancellations or failures are silent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                loadCropImage();
            } else if (requestCode == REQUEST_PICK_VIDEO) {
                if (data != null) {
                    // Select the media
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {

                        //check if it is a video
                        ContentResolver cR = getContentResolver();
                        String type = cR.getType(selectedUri);
                        if (!TextUtils.isEmpty(type)) {

                            String path = StringUtils.getPath(this, selectedUri);

                            Logger.FOREST.verbose("selectedUri: " + selectedUri);
                            Logger.FOREST.verbose("filePath: " + path + ", \ntype: " + type);

                            if (type.contains("video") && !TextUtils.isEmpty(path)) {
                                openTrimmer(selectedUri);
                                return;
                            }
                            AppHelper.makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                AppHelper.makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.err_feed_upload_cannot_retrieve_selected_video), Toast.LENGTH_SHORT).show();
            } else if (requestCode == REQUEST_RECORD_VIDEO) {
                // The camera app may return OK without writing anything, so the capture file must
                // exist with a non-zero length before trimming.
                if (videoCaptureFile != null
                        && videoCaptureFile.length() > 0) {
                    final Uri recordedUri = Uri.fromFile(videoCaptureFile);
                    openTrimmer(recordedUri);
                } else {
                    AppHelper.makeCustomToast(NotzzUploadActivity.this,
                            getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_TRIM_VIDEO) {
                // The trimmer returns its output path under TRIMMER_VIDEO_PATH. Setting the URI
                // starts preparation, and onPrepared then begins playback in the now-visible video
                // preview.
                videoPath = data.getStringExtra("TRIMMER_VIDEO_PATH");
                mediaType = AttachmentType.VIDEO;
                actionButton.setText(getResources().getText(R.string.post));
                photoPreview.setVisibility(View.GONE);
                videoPreview.setVisibility(View.VISIBLE);
                photoRemove.setVisibility(View.VISIBLE);
                videoPreview.setVideoURI(Uri.parse(videoPath));
            }
        } else if (requestCode == REQUEST_TRIM_VIDEO) {
            if (resultCode == FEED_UPLOAD_RESULT_CODE_NOT_FOUND) {
                AppHelper
                        .makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker),
                                Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void launchVideoPicker() {
        // Before KitKat a generic content chooser is used; from KitKat on the document picker is
        // asked for openable video files. Both ask for local files only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(
                    Intent.createChooser(intent, "Select Video"),
                    REQUEST_PICK_VIDEO);
        } else { //applyKitKat
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        }
    }

    public final void openTrimmer(@NonNull Uri selectedUri) {
        String path = StringUtils.getPath(this, selectedUri);
        Logger.FOREST.debug("path: " + path + ", \nuri: " + selectedUri);
        // Replaces this app's internal files-directory prefix with the external storage root. For
        // example "<filesDir>/DCIM/a.mp4" becomes "<external root>/DCIM/a.mp4", and paths outside
        // filesDir pass through unchanged. An unresolvable URI gets a toast instead of the
        // trimmer.
        if (!TextUtils.isEmpty(path)) {
            String localPath = path.replace(getFilesDir().getAbsolutePath(), Environment.getExternalStorageDirectory().getAbsolutePath());
            Logger.FOREST.debug("path: " + localPath);
            Intent intent = new Intent(this, TrimmerActivity.class);
            intent.putExtra("EXTRA_VIDEO_PATH", localPath);
            startActivityForResult(intent, REQUEST_TRIM_VIDEO);
            return;
        }
        AppHelper.makeCustomToast(NotzzUploadActivity.this, getResources().getText(R.string.ErrorMsgSelectFileFromOtherPicker), Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the whole file for the preview without scaling; an undecodable file gives a null
     * bitmap and an empty preview. It does not set photoPath, which the caller sets for cropped
     * photos. editMode is forced to NORMAL rather than restored from previousEditMode.
     */
    public final void showSelectedMedia(String path, AttachmentType type) {
        mediaType = type;
        photoRemove.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        photoPreview.setImageBitmap(bitmap);
        actionButton.setText(getResources().getText(R.string.post));

        editMode = EDIT_MODE_NORMAL;
    }

    public int getStatusBarHeight() {

        final Resources resources = getResources();

        //get status bar height
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        return statusBarHeight;
    }

    public final void showPanel(int panel) {
        // PANEL_PHOTOS shows the grid and closes the sticker popup, and PANEL_STICKERS does the
        // reverse. The isShowing checks avoid showing the popup twice or dismissing it when
        // closed.
        if (panel == PANEL_PHOTOS) {
            choosePhotoButton.setSelected(true);
            photoGridView.setVisibility(View.VISIBLE);
        } else {
            choosePhotoButton.setSelected(false);
            photoGridView.setVisibility(View.GONE);
        }

        if (panel == PANEL_STICKERS) {
            chooseTorbetroButton.setSelected(true);
            if (!stickerKeyboard.isShowing()) {
                stickerKeyboard.showAtAnchor();
            }

        } else {
            chooseTorbetroButton.setSelected(false);
            if (stickerKeyboard.isShowing()) {
                stickerKeyboard.dismiss();
            }
        }
    }

    /**
     * Catches every Throwable from close and only logs it, so a failed close cannot undo a crop
     * result already written.
     */
    public void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (final Throwable error) {
            Logger.FOREST.logError(error, "closeSilently(): Throwable error");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.FOREST.debug("Video.onPrepared()");
        videoPreview.start();
    }

    /**
     * Static accessor that reads the headerHidden flag of the given instance; it does not check
     * for null.
     */
    public static boolean isHeaderHidden(NotzzUploadActivity target) {
        return target.headerHidden;
    }
}
