/*
 * Binds the preview fragment's views by id onto its fields and gives the video area and the play
 * icon their click listeners. Each listener is constructed with this binding and the fragment as
 * arguments. All lookups are required, so the layout must contain every id below with a matching
 * type.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import app.feed.DalbeViaVideoPlayListener;
import app.feed.VideoClickListener;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a541.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

public class DalbeViaPreviewFragment_ViewBinding implements Unbinder {

  @UiThread
  public DalbeViaPreviewFragment_ViewBinding(DalbeViaPreviewFragment target, View source) {
    // One local holds each view that serves both as a field and as a click source, so the same
    // instance is cast and wired.
    View view;
    // The quoted description names both the field and a click method, and it appears in the
    // exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.rlVideoView, "field 'rlVideoView' and method 'clickRlVideoView'");
    target.rlVideoView = Utils.castView(view, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    view.setOnClickListener(new VideoClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivVideoPlay, "field 'ivVideoPlay' and method 'clickVideoPlay'");
    target.ivVideoPlay = Utils.castView(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    view.setOnClickListener(new DalbeViaVideoPlayListener(this, target));
    // The crop views are bound even for videos, since the fragment toggles their visibility in
    // both modes.
    target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
    target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
    target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.ivLineTop = Utils.findRequiredViewAsType(source, R.id.ivLineTop, "field 'ivLineTop'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
