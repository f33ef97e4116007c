/*
 * Lets the user pick an image, crop it, and hand the crop's file path back to the caller. onCreate
 * builds the views and at once opens a system content picker with request code 1. onActivityResult
 * copies the picked content into a private temp file, points imageUri and outputUri at it, and
 * calls loadImage to show it. The choose button writes the cropped bitmap as JPEG over that same
 * file and returns its path under "image-path". A picker cancel returns RESULT_CANCELED; the
 * cancel button just finishes.
 */
package mobi.quarador.music.standard.util.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

import app.log.Logger;

public class AvatarCropActivity extends Activity {

    /**
     * imageUri is where the crop is written and outputUri is what loadImage reads. Both are set to
     * the same temp file, so saving the crop replaces the copied original.
     */
    public Uri imageUri = null;
    public Uri outputUri = null;

    public PhotoView photoView;
    public CropOverlayView cropOverlayView;
    /**
     * The path returned to the caller as "image-path" once the crop is saved.
     */
    public String imagePath;
    public File tempFile;

    /**
     * Decodes outputUri through AppHelper with 800 as the size argument and returns silently if
     * that gives null. PhotoView's fit scale becomes the base zoom, with medium and maximum at 2x
     * and 3x. For example, a fit of 0.5 gives zoom steps of 0.5, 1.0 and 1.5.
     */
    public final void loadImage() {
        final Bitmap srcBitmap = AppHelper.loadScaledBitmap(outputUri, 800);
        if (srcBitmap == null) {
            return;
        }

        BitmapDrawable drawable = new BitmapDrawable(getResources(), srcBitmap);

        float innerRectScale = photoView.computeFitScale(drawable);
        photoView.setMaximumScale(innerRectScale * 3);
        photoView.setMediumScale(innerRectScale * 2);
        photoView.setScale(innerRectScale);
        photoView.setImageDrawable(drawable);
    }

    /**
     * Finishes with RESULT_CANCELED and an intent that carries no extras.
     */
    public void cancelCrop() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the picker opened in onCreate, is handled; any other code does
        // nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) {
                    this.cancelCrop();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    try {
                        InputStream input = this.getContentResolver().openInputStream(data.getData());
                        if (input != null) {
                            // The picked content is copied to temp_photo.jpg in the app's private
                            // files directory, whether or not external storage is mounted.
                            tempFile = new File(this.getFilesDir(), "temp_photo.jpg");

                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            FileOutputStream output = new FileOutputStream(tempFile);
                            byte buffer[] = new byte[1024];

                            int size = -1;
                            while ((size = input.read(buffer)) != -1) {
                                output.write(buffer, 0, size);
                            }

                            output.close();
                            input.close();

                            imagePath = tempFile.getPath();
                            // Both URIs name the same file, which is why the later save overwrites
                            // the copy.
                            imageUri = Uri.fromFile(new File(imagePath));
                            outputUri = Uri.fromFile(new File(imagePath));

                            this.loadImage();


                        }
                    } catch (Exception e) {
                        // A failure while copying or loading is only logged, and the activity
                        // stays open with no image.
                        Logger.FOREST.logError(e, "onActivityResult - Exception e = ");
                    }


                } else {
                    Logger.FOREST.warn("onActivityResult - undefined");
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_avatar_crop);

        this.photoView = (PhotoView) this.findViewById(R.id.photoView);
        this.cropOverlayView = (CropOverlayView) this.findViewById(R.id.cropOverlayView);

        // PhotoView gets the crop area from the overlay's image bounds through this callback.
        this.photoView.setImageBoundsListener(() -> cropOverlayView.getImageBounds());

        this.findViewById(R.id.btnChoose).setOnClickListener((view) -> {
            boolean imageSaved = false;
            Bitmap croppedImage = this.photoView.getCroppedImage();
            // imageUri stays null until a picked image has been copied, so pressing choose before
            // that shows the error toast instead.
            if (this.imageUri != null) {
                OutputStream stream = null;
                try {
                    stream = this.getContentResolver().openOutputStream(this.imageUri);
                    if (stream != null) {
                        // Written as JPEG at quality 90 over the temp file that imageUri names.
                        croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    }

                    // The bitmap is recycled right after compressing and must not be touched
                    // again.
                    croppedImage.recycle();

                    imageSaved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(stream);
                }
            } else {
                Logger.FOREST.info("not defined image url");
            }

            // On success the caller receives the temp path. Otherwise the toast shows and the
            // activity stays open for another try.
            if (imageSaved) {
                Intent result = new Intent().putExtra("image-path", imagePath);
                setResult(Activity.RESULT_OK, result);
                this.finish();
            } else {
                Toast toast = AppHelper.makeCustomToast(AvatarCropActivity.this, getResources().getText(R.string.err_feed_upload_file_not_exist), Toast.LENGTH_LONG);
                toast.show();
            }
        });
        this.findViewById(R.id.btnCancel).setOnClickListener((view) -> {
            finish();
        });

        // The picker opens as soon as the activity is created. Its request code 1 is what
        // onActivityResult matches.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // No compatible file manager was found.
            Toast toast = AppHelper.makeCustomToast(AvatarCropActivity.this, getResources().getText(R.string.err_feed_upload_file_not_exist), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Accepts null and swallows any Throwable from close, so calling it from a finally block
     * cannot throw.
     */
    public void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            e.getStackTrace();
        }
    }
}
