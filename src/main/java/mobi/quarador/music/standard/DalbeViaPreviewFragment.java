/*
 * Shows a chosen photo or video before it is posted, together with a text input. onCreateView
 * binds the views and reads the path and photo flag from the arguments. onActivityCreated then
 * either sets up a square crop area over a temporary copy of the photo, or attaches the shared
 * player's video view and prepares playback. In photo mode, saveOutput renders the visible crop
 * window to a JPEG over that copy, and getDisplayPath then returns its path. In video mode,
 * EventBus events received while the fragment is started switch between full screen, landscape and
 * portrait, keeping the inline video size in portraitLayoutParams.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed.CharLimitWatcher;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import app.model.IndexedFlag;
import app.player.control.CustomVideoView;
import app.player.control.VideoPlayerManager;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a541.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import app.session.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

public class DalbeViaPreviewFragment extends Fragment {

  /** key for bundle */
  public static final String BUNDLE_PATH = "BUNDLE_PATH";
  private static final String BUNDLE_IS_PHOTO = "BUNDLE_IS_PHOTO";
  public boolean fullScreen;
  /**
   * Source path from the arguments, used for both photos and videos.
   */
  public String videoPath = "";
  /**
   * Stays null until saveOutput succeeds, which lets getDisplayPath fall back to videoPath.
   */
  public String outputPath = null;

  public boolean isPhoto;

  public int screenWidth, screenHeight;

  public RelativeLayout rlVideoView;

  public ImageView ivVideoPlay;
  public VideoPlayerManager playerManager;
  public CustomVideoView videoView;
  public AspectRatioFrameLayout videoLayout;
  /**
   * Counts player errors; reset in onActivityCreated, and the error listener retries only while it
   * is below three.
   */
  public int errorCount;
  public EditText etInput;
  public ImageView ivLineTop;

  /**
   * Saved inline size of the video layout. A height of 0, as created in onActivityCreated, means
   * nothing has been saved yet, so restoring is skipped.
   */
  public FrameLayout.LayoutParams portraitLayoutParams;

  public boolean videoMode;

  public PhotoView cropPhoto;
  public Drawable photoDrawable;

  public RelativeLayout cropperView;
  public CropOverlayView mCropOverlayView;
  public Uri sourceUri;
  public Uri outputUri;

  /**
   * Zoom at which the photo's shorter side just covers the crop window; the minimum, medium and
   * maximum zoom are 1x, 2x and 3x of it.
   */
  public float baseScale = 1.0f;
  public File tempPhotoFile;
  public String tempPhotoPath;

  /**
   * Set when playback finishes; after that, the prepared listener no longer unmutes the player.
   */
  public boolean completed;

  /**
   * 影片區點擊
   */
  public void clickRlVideoView() {
    // The play icon is visible only before playback starts or after it completes, so a tap on the
    // video area acts as play only then.
    if (ivVideoPlay.getVisibility() == View.VISIBLE) {
      clickVideoPlay();
    }
  }

  /**
   * 播放器控制
   */
  public void clickVideoPlay() {
    boolean videoIsPlaying = videoView.isPlaying();
    // If the video is already playing, nothing happens; playback is never paused from here.
    if (!videoIsPlaying) {
      videoView.start();
      ivVideoPlay.setVisibility(View.INVISIBLE);

      VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
      // Marks the shared player as active; the completion listener clears this again.
      if (videoPlayerManager != null) videoPlayerManager.active = true;
    }
  }

  public final void setupVideoView() {
    Logger.FOREST.debug("getAndAddVideoView");

    Logger.FOREST.debug("getVideoView");
    // The player manager is a shared singleton, so the view it returns may still be attached
    // elsewhere; addVideoView moves it under videoLayout.
    playerManager = VideoPlayerManager.getInstance();
    videoView = playerManager.restartVideoView();

    if (videoView != null) {
      videoView.setOnPreparedListener(
          () -> {
            Logger.FOREST.debug("onPrepared");

            if (SysApplication.switchVideoPlayOnStart) {
              // Unmutes on prepare only when the app-wide play-on-start switch is on and this
              // video has not yet played to the end.
              if (!completed) playerManager.setMuted(false);
            }
          });

      videoView.setOnCompletionListener(
          () -> {
            Logger.FOREST.debug("onCompletion");
            // Index 101 is handled by this fragment's own onMessageEvent, which returns the layout
            // to portrait, as long as the fragment is registered.
            EventBus.getDefault().post(new IndexedFlag(101, false));
            videoView.stopPlayback();
            videoView.pause();
            completed = true;
            ivVideoPlay.setVisibility(View.VISIBLE);

            VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
            if (videoPlayerManager != null) {
              videoPlayerManager.fullscreen = false;
              videoPlayerManager.active = false;
            }
          });

      videoView.setOnErrorListener(
          error -> {
            Logger.FOREST.debug("onError");

            // The post-increment compares the old count, so errors one to three retry (count 0, 1,
            // 2), and the fourth and later errors only log.
            if (errorCount++ < 3) {
              // Retry
              Logger.FOREST.debug("getVideoView - onError");
              // Clears the layout before rebuilding so the retried view is not added next to the
              // failed one.
              videoLayout.removeAllViews();
              setupVideoView();
            }
            // Returning false reports the error to the player as not handled.
            return false;
          });

      Logger.FOREST.debug("getVideoView(), path = " + videoPath);
      videoView.setVideoURI(Uri.parse(videoPath));

      // Portrait videos are cropped to fill the frame.
      if (VideoPlayerManager.getInstance().isPortraitVideo()) {
        videoView.setScaleType(ScaleType.CENTER_CROP);
      }
    }

    addVideoView(videoLayout);
  }

  public Bitmap getCroppedImage() {
    // Draws the PhotoView exactly as displayed, zoom and pan included, into a bitmap of the view's
    // own size.
    Bitmap viewBitmap =
        Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(viewBitmap);
    cropPhoto.draw(canvas);

    // 取得在螢幕上顯示時的原始圖片位置
    Rect bitmapRect = new Rect();
    cropPhoto.getDisplayRect().round(bitmapRect);

    // 要除以畫面原始圖片大小
    float scaleWidth = (float) viewBitmap.getWidth() / (float) bitmapRect.width();
    float scaleHeight = (float) viewBitmap.getHeight() / (float) bitmapRect.height();

    // 將 CropEdge (CropOverlayView定義的裁切區域比例) 換算成原始圖片裁切的區域位置
    float x = (CropEdge.LEFT.coordinate - bitmapRect.left) * scaleWidth;
    float y = (CropEdge.TOP.coordinate - bitmapRect.top) * scaleHeight;
    float width = CropEdge.getWidth() * scaleWidth;
    float height = CropEdge.getHeight() * scaleHeight;

    Logger.FOREST.debug(
        "getCroppedImage - X:"
            + x
            + ", Y:"
            + y
            + ", Width:"
            + width
            + ", Height:"
            + height);
    // 避免超過bitmap範圍
    return Bitmap.createBitmap(
        viewBitmap,
        (int) x,
        (int) y,
        (int) Math.min(viewBitmap.getWidth(), width),
        (int) Math.min(viewBitmap.getHeight(), height));
  }

  public String getInputText() {
    if (etInput != null) {
      return etInput.getText().toString();
    }
    // Returns an empty string rather than null when the input is not bound.
    return "";
  }

  public String getDisplayPath() {
    if (outputPath == null) return videoPath;
    return outputPath;
  }

  public boolean saveOutput() {
    Logger.FOREST.debug("saveOutput(), isPhoto = " + isPhoto);
    // Only photos are saved; video previews always report false and leave outputPath unchanged.
    if (!isPhoto) {
      return false;
    }

    Bitmap croppedImage = getCroppedImage();
    // outputUri is set only when the temporary copy succeeded in onActivityCreated, so this branch
    // overwrites that copy rather than the source file.
    if (outputUri != null) {
      OutputStream outputStream = null;
      try {
        outputStream = getActivity().getContentResolver().openOutputStream(outputUri);
        if (outputStream != null) {
          // Writes JPEG at quality 90 into the stream, which the finally block closes.
          croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        }

      } catch (FileNotFoundException e) {
        Logger.FOREST.logError(e, "saveOutput().FileNotFoundException: ");
        // The finally block still closes the stream before this return.
        return false;

      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (Exception e) {
            // ignore
          }
        }
      }

      croppedImage.recycle();
      // tempPhotoPath is the file behind outputUri, so the display path now points at the cropped
      // JPEG.
      outputPath = tempPhotoPath;
      return true;
    } else {
      Logger.FOREST.info("saveOutput():not defined image url");
      return false;
    }
  }

  public void useLandscape() {
    Logger.FOREST.debug("useLandscape");
    // Requests landscape and hides the input and the divider so the video gets the whole screen.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    etInput.setVisibility(View.GONE);
    ivLineTop.setVisibility(View.GONE);

    VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
    final ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
    videoPlayerManager.updateFullscreenIcon(true);
    // Saves the inline size before changing it so usePortrait can restore it; portraitLayoutParams
    // exists only after the video branch of onActivityCreated.
    portraitLayoutParams.width = params.width;
    portraitLayoutParams.height = params.height;
    // The screen size was read in onCreateView, so the sides are swapped here; a 1080 by 1920
    // screen gives params of 1920 by 1080.
    params.width = screenHeight;
    params.height = screenWidth;

    Logger.FOREST.debug("params.w = " + params.width + ", h = " + params.height);

    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public void usePortrait() {
    Logger.FOREST.debug("usePortrait");
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    etInput.setVisibility(View.VISIBLE);
    ivLineTop.setVisibility(View.VISIBLE);

    VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
    final ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
    videoPlayerManager.updateFullscreenIcon(false);
    // Skips restoring while no size has been saved (height still 0).
    if (portraitLayoutParams.height != 0) {
      params.width = portraitLayoutParams.width;
      params.height = portraitLayoutParams.height;
    }

    Logger.FOREST.debug("params.w = " + params.width + ", h = " + params.height);

    if (getActivity() != null && getActivity().getWindow() != null) {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  // ================ Fragment ==========================
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // 初始化
    if (isPhoto) {
      String path = videoPath;

      // The crop area is a square as wide as the screen.
      cropperView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
      rlVideoView.setVisibility(View.GONE);
      cropperView.setVisibility(View.VISIBLE);

      cropPhoto.setImageBoundsListener(() -> mCropOverlayView.getImageBounds());

      try {
        // Works on a copy in the app's files directory, so saving the crop overwrites the copy and
        // not the source file.
        tempPhotoFile = new File(getActivity().getFilesDir(), "/tmp_notzzUploadPhoto.jpg");
        File src = new File(path);
        AppHelper.copyFile(src, tempPhotoFile);

      } catch (IOException e) {
        Logger.FOREST.logError(e, "copyFileUsingFileStreams.IOException = ");
        tempPhotoFile = null;

      } catch (Exception e) {
        e.printStackTrace();
        tempPhotoFile = null;
      }

      // tempPhotoFile is cleared when the copy threw, so no output URI is set and the source is
      // shown directly.
      if (tempPhotoFile != null) {
        tempPhotoPath = tempPhotoFile.getPath();
        outputUri = Uri.fromFile(new File(tempPhotoPath));
        sourceUri = Uri.fromFile(new File(tempPhotoPath));
      } else if (path != null) {
        sourceUri = Uri.fromFile(new File(path));
      }

      Logger.FOREST.debug("initCropPhotoFunction, path = " + videoPath);

      // isAdded guards getResources, which needs the fragment to be attached.
      if (isAdded()) {
        Bitmap bitmap = AppHelper.loadScaledBitmap(sourceUri, 1024);

        try {
          photoDrawable = new BitmapDrawable(getResources(), bitmap);

        } catch (IllegalStateException e) {
          e.printStackTrace();
        }

        int height = photoDrawable.getIntrinsicHeight();
        int width = photoDrawable.getIntrinsicWidth();
        float cropW = CropEdge.getWidth();
        float cropH = CropEdge.getHeight();

        // 最大化圖片縮放比表
        if (height <= width) {
          // Landscape or square images scale so their height reaches the crop height plus one
          // pixel; a 768-pixel-tall image with a 500-pixel crop gives 501 / 768, about 0.65.
          baseScale = (cropH + 1.0f) / height;

        } else if (width < height) {
          // Portrait images scale so their width covers the crop width plus one pixel.
          baseScale = (cropW + 1.0f) / width;
        }

        cropPhoto.setMaximumScale(baseScale * 3.0f);
        cropPhoto.setMediumScale(baseScale * 2.0f);
        cropPhoto.setMinimumScale(baseScale);
        cropPhoto.setImageDrawable(photoDrawable);

        // Starts at the minimum zoom, where the photo just fills the crop window.
        cropPhoto.setScale(baseScale);
      }

    } else {
      // videoMode is set just before the check below, so setup always runs in this branch.
      videoMode = true;
      Logger.FOREST.debug("initData");
      rlVideoView.setVisibility(View.VISIBLE);
      cropperView.setVisibility(View.GONE);

      videoLayout.setVisibility(View.VISIBLE);
      ivVideoPlay.setVisibility(View.VISIBLE);

      fullScreen = false;

      errorCount = 0;
      // A 0 by 0 size marks that no inline size has been saved yet.
      portraitLayoutParams = new FrameLayout.LayoutParams(0, 0);

      if (videoMode) {
        setupVideoView();
        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
        if (videoPlayerManager != null) {
          videoPlayerManager.setControlBar(true);

          // Playback has not started yet; clickVideoPlay sets active once the user starts it.
          videoPlayerManager.active = false;
          videoPlayerManager.activity = getActivity();
        }
      }
    }

    // Runs for both photos and videos, since both modes show the text input.
    etInput.setTypeface(SysApplication.typeface);
    etInput.addTextChangedListener(new CharLimitWatcher(this));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Logger.FOREST.debug("onCreateView");
    View view = inflater.inflate(R.layout.dalbevia_preview, container, false);
    // Views must be bound here, before etInput is used below and before onActivityCreated reads
    // any bound field.
    ButterKnife.bind(this, view);

    etInput.setHint(String.format(this.getString(R.string.CToolHintText), this.getString(R.string.CurrencyBasic)));

    Bundle bundle = getArguments();
    // Without arguments, videoPath stays empty and isPhoto stays false, so the fragment starts in
    // video mode.
    if (bundle != null) {
      videoPath = bundle.getString(BUNDLE_PATH);
      isPhoto = bundle.getBoolean(BUNDLE_IS_PHOTO);
    }

    DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
    // Read once at creation; useLandscape swaps these two to size the video for landscape.
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
    return view;
  }

  @Override
  public void onDestroy() {
    // Only video mode owns a player view to release.
    if (videoMode) {
      if (videoView != null) videoView.release();
    }
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final IndexedFlag event) {
    Logger.FOREST.debug("[Receive] PlayerOrientationEvent, event.action = " + event.index);
    // Index 100 sets full screen from its flag, 101 returns to portrait and 102 goes landscape;
    // other indices are ignored.
    switch (event.index) {
      case 100:
        // hide keyboard
        if (event.flag) {
          // The keyboard is hidden only when entering full screen.
          View view = getActivity().getCurrentFocus();
          if (view != null) {
            ((InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
        }
        setFullScreen(event.flag);
        break;

      case 101:
        usePortrait();
        break;

      case 102:
        // hide keyboard
        View view = getActivity().getCurrentFocus();
        // Landscape always hides the keyboard first.
        if (view != null) {
          ((InputMethodManager)
                  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
              .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        useLandscape();
        break;
    }
  }

  @Override
  public void onPause() {
    if (videoMode) {
      // Pauses rather than releases, so playback can resume on the same view.
      if (videoView != null) videoView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.FOREST.debug("onResume");
    SysApplication.instance.getAmplitude().logEvent("FanPreviewPV");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only between onStart and onStop, so events posted while the fragment is stopped
    // are not delivered to it.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  public void setFullScreen(boolean flag) {
    // Photo mode has no video layout to resize.
    if (!videoMode) return;

    fullScreen = flag;
    VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
    final ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
    if (fullScreen) {
      Logger.FOREST.debug("fullScreenMode");
      etInput.setVisibility(View.GONE);
      ivLineTop.setVisibility(View.GONE);

      videoPlayerManager.updateFullscreenIcon(true);
      portraitLayoutParams.width = params.width;
      portraitLayoutParams.height = params.height;
      // Unlike useLandscape, full screen uses the current display metrics as they are, without
      // swapping the sides.
      DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
      params.width = dm.widthPixels;
      params.height = dm.heightPixels;

      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    } else {
      Logger.FOREST.debug("clear fullScreen");
      etInput.setVisibility(View.VISIBLE);
      ivLineTop.setVisibility(View.VISIBLE);

      videoPlayerManager.updateFullscreenIcon(false);
      if (portraitLayoutParams.height != 0) {
        params.width = portraitLayoutParams.width;
        params.height = portraitLayoutParams.height;
      }

      if (getActivity() != null && getActivity().getWindow() != null) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }

    videoLayout.setLayoutParams(params);
    // After the new size is applied, the shared player's view recomputes its matrix for it.
    VideoPlayerManager.getInstance().escapeVideoView.updateMatrixOnLayout();
  }

  private void addVideoView(FrameLayout videoLayout) {
    Logger.FOREST.debug("addVideoView");

    ViewGroup parent = (ViewGroup) videoView.getParent();
    // Nothing to do when the view is already in this layout.
    if (parent != null && parent == videoLayout) return;

    if (parent != null) {
      // An Android view can have only one parent, so it is detached from its previous layout
      // before being added.
      parent.removeView(videoView);
    }
    videoLayout.addView(videoView);
  }
}
