/*
 * Binds the upload screen's views to the fields of a NotzzUploadActivity. The constructor looks up
 * each required view by resource id inside the given source view and assigns it to the target,
 * casting it to the widget or cropper type that field expects. The binding must be created after a
 * layout holding every one of these ids has been inflated, because each lookup is required.
 * Calling unbind afterwards leaves all the fields as they are.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a541.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

/**
 * Created once per target with its root view. After construction, every listed target field refers
 * to a view found under source.
 */
public class NotzzUploadActivity_ViewBinding implements Unbinder {
    @UiThread
    public NotzzUploadActivity_ViewBinding(NotzzUploadActivity target, View source) {
        // headerLayout and svPreview are bound as plain View with no cast, so any widget with
        // those ids fits; every other field is checked against the class passed last. The quoted
        // field name only labels the error Butter Knife raises when an id is missing from source.
        target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
        target.choosePhotoButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_photo_button, "field 'choosePhotoButton'", LinearLayout.class);
        target.chooseTorbetroButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_torbetro_button, "field 'chooseTorbetroButton'", LinearLayout.class);
        target.photoGridView = Utils.findRequiredViewAsType(source, R.id.photo_gridView, "field 'photoGridView'", GridView.class);
        target.mainViewLayout = Utils.findRequiredViewAsType(source, R.id.notzz_preview_layout, "field 'mainViewLayout'", RelativeLayout.class);
        target.svPreview = Utils.findRequiredView(source, R.id.svContentPreview, "field 'svPreview'");
        target.uploadEditText = Utils.findRequiredViewAsType(source, R.id.upload_edittext, "field 'uploadEditText'", EditText.class);
        target.tvNumberOfWords = Utils.findRequiredViewAsType(source, R.id.tvNumberOfWords, "field 'tvNumberOfWords'", TextView.class);
        target.deepLinkEditText = Utils.findRequiredViewAsType(source, R.id.deep_link_editText, "field 'deepLinkEditText'", EditText.class);
        target.photoPreview = Utils.findRequiredViewAsType(source, R.id.notzz_photo_preview, "field 'photoPreview'", ImageView.class);
        target.videoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'videoPreview'", VideoView.class);
        target.photoRemove = Utils.findRequiredViewAsType(source, R.id.notzz_photo_remove, "field 'photoRemove'", ImageView.class);
        target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
        target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
        target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
        target.ivCropToggle = Utils.findRequiredViewAsType(source, R.id.notzz_crop_reset, "field 'ivCropToggle'", ImageView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'actionButton'", TextView.class);
    }

    /**
     * The constructor sets no listeners and this body clears no field, so the target's fields keep
     * their views after this call.
     */
    @Override
    public void unbind() {
    }
}
