/*
 * Click handler for the post button on the upload screen. When a preview fragment exists, it first
 * tracks a FanPreviewPostTap event with the media type, whether text was entered and, for videos,
 * the length. It then shows a progress dialog. If subscriptions are enabled and the user is not a
 * superfan, QuotaCallback checks the trial quota. Otherwise the upload starts at once.
 */
package app.feed;

import android.media.MediaMetadataRetriever;
import android.view.View;

import api.callback.ApiCallback;
import api.callback.ApiManager;

import app.feed.task.AttachmentType;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;
import app.ui.widget.ProgressDialog2;

import mobi.quarador.music.standard.DalbeViaUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class PostClickListener implements View.OnClickListener {
    public final DalbeViaUploadActivity activity;

    public PostClickListener(DalbeViaUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DalbeViaUploadActivity.getPreviewFragment(activity) != null) {
            boolean isWithText = false;
            // The context flag is true when the preview's input text is not empty.
            if (!DalbeViaUploadActivity.getPreviewFragment(activity).getInputText().isEmpty()) {
                isWithText = true;
            }
            if (DalbeViaUploadActivity.getMediaType(activity) == AttachmentType.VIDEO) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                String duration_video;
                try {
                    // The duration is read from the preview's display path. The retriever is
                    // released in finally whatever happens, and failures during release are
                    // ignored. An exception from setDataSource still propagates out of onClick,
                    // before any dialog is created.
                    mediaMetadataRetriever.setDataSource(DalbeViaUploadActivity.getPreviewFragment(activity).getDisplayPath());
                    duration_video = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        // release failure does not affect the upload
                    }
                }
                // The duration string is in milliseconds and integer division gives seconds, so
                // "65432" becomes 65. With no duration metadata the length parameter is left out.
                Long mtimeInSecond = duration_video != null ? Long.parseLong(duration_video) / 1000 : null;
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withType("video");
                if (mtimeInSecond != null) {
                    eventBuilder.withParam("length", mtimeInSecond);
                }
                eventBuilder.withContextFlag(isWithText);
                amplitude.track("FanPreviewPostTap", eventBuilder);
            } else {//image
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.withType("image");
                eventBuilder.withContextFlag(isWithText);
                amplitude.track("FanPreviewPostTap", eventBuilder);
            }
        }

        // The dialog is stored on the activity so QuotaCallback can dismiss it. It is created even
        // when no preview fragment exists.
        DalbeViaUploadActivity.setProgressDialog(activity, ProgressDialog2.create(activity, "", ""));
        // The quota is checked only when subscriptions are enabled and the user is not a superfan.
        // Otherwise the upload starts without any check.
        if (AppHelper.appConfig.getSubscription().isEnabled() && !SysApplication.instance.isSuperFan()) {
            ApiCallback callback = new QuotaCallback(this);
            ApiManager.getInstance().getForumClient().getTrialQuota(callback);
        } else {
            DalbeViaUploadActivity.triggerUpload(activity);
        }
    }
}
