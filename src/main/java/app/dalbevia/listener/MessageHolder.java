/*
 * Recycler view holder for one pending upload row. bindMessage fills it from an UploadData: the
 * post type decides the thumbnail and whether a play icon shows, and the creation status and
 * canCancel flag decide the label and the resend and cancel icons. The progress bar then takes the
 * upload percentage. The retry and cancel listeners are attached separately through their setters,
 * so a caller binds the data and wires both icons for each row.
 */
package app.dalbevia.listener;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.BoostUtils;
import app.fan.upload.UploadData;
import app.fan.upload.UploadData.PostCreationStatus;
import app.fan.upload.UploadData.UploadPostDetail;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a541.R;

import app.log.Logger;

public final class MessageHolder extends RecyclerView.ViewHolder {
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView message;
    @NonNull
    public final ImageView resendIcon;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ImageView cancelIcon;

    public MessageHolder(View itemView) {
        super(itemView);

        thumbnail = itemView.findViewById(R.id.ivThumbnail);
        playIcon = itemView.findViewById(R.id.ivPlayer);
        message = itemView.findViewById(R.id.tvMessage);
        progress = itemView.findViewById(R.id.progressBar);
        resendIcon = itemView.findViewById(R.id.ivResend);
        cancelIcon = itemView.findViewById(R.id.ivCancel);
    }

    /**
     * 当前待发送的内容
     *
     * @param data
     *         内容
     */
    public final void bindMessage(@NonNull UploadData data) {
        Logger.FOREST.verbose(data + "");
        UploadPostDetail mPostDetail = data.postDetail;
        // The post type picks the thumbnail source. Any type other than video, emoji or photo only
        // hides the play icon and leaves the thumbnail as it was.
        switch (mPostDetail.postType) {
            case VIDEO:
                playIcon.setVisibility(ImageView.VISIBLE);
                // The mini video thumbnail is decoded on the calling thread from the media path. A
                // null result falls back to the gallery drawable.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPostDetail.mediaPath,
                                                                    MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    thumbnail.setImageResource(R.drawable.fanfeedgalleryicon2);
                } else {
                    thumbnail.setImageBitmap(bitmap);
                }

                break;
            case EMOJIS:
                playIcon.setVisibility(View.GONE);
                // Emoji posts load their image from the local path that BoostUtils builds from the
                // torbetro name.
                ImageLoader.getInstance().displayImage(BoostUtils.getLocalTorbetroPath(mPostDetail.torbetroName), thumbnail);
                break;
            case PHOTO:
                playIcon.setVisibility(View.GONE);
                String currentUri = "file://" + mPostDetail.mediaPath;
                ImageLoader.getInstance().displayImage(currentUri, thumbnail);
                break;
            default:
                playIcon.setVisibility(View.GONE);
                break;
        }

        PostCreationStatus status = data.postCreationStatus;
        boolean cancelable = data.canCancel;

        // A failed post shows the Pending text with both resend and cancel visible. Any other
        // status shows uploading, hides resend, and shows cancel only when canCancel is true.
        if (status == PostCreationStatus.FAIL) {
            message.setText(R.string.Pending);

            resendIcon.setVisibility(View.VISIBLE);
            cancelIcon.setVisibility(View.VISIBLE);
        } else {
            message.setText(R.string.uploading);

            resendIcon.setVisibility(View.GONE);
            cancelIcon.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        }

        // The progress value is passed through unchanged, so the bar's own maximum decides how
        // full it is drawn.
        int percent = data.progress;
        progress.setProgress(percent);
    }

    /**
     * 重新发起请求
     *
     * @param doRetry
     *         请求
     */
    public final void setRetryListener(@NonNull View.OnClickListener doRetry) {
        // The listener is set directly on the resend icon and replaces any earlier one.
        resendIcon.setOnClickListener(doRetry);
    }

    /**
     * 取消发起的请求
     *
     * @param doCancel
     *         请求
     */
    public final void setCancelListener(@NonNull View.OnClickListener doCancel) {
        // Instead of being set directly, the cancel listener is wrapped in
        // CancelUploadClickListener together with this holder.
        cancelIcon.setOnClickListener(new CancelUploadClickListener(this, doCancel));
    }

    /**
     * Static accessor that returns the resend icon of the given holder.
     */
    public static ImageView getResendIcon(MessageHolder target) {
        return target.resendIcon;
    }
}
