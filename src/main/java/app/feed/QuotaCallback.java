/*
 * Handles the trial quota response for PostClickListener. It always dismisses the progress dialog
 * first, then starts the upload, opens the subscription screen or shows the error dialog.
 */
package app.feed;

import api.callback.ApiCallback;

import app.session.UpsellLocation;
import app.tracking.Analytics;

import app.log.Logger;

import io.swagger.client.dalbevia.model.DalbeViaQuota;

import mobi.quarador.music.standard.DalbeViaUploadActivity;

public class QuotaCallback implements ApiCallback {
    public final PostClickListener clickListener;

    public QuotaCallback(PostClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("onError");
        // On error no upload starts; only the error dialog is shown.
        DalbeViaUploadActivity.getProgressDialog(clickListener.activity).dismiss();
        DalbeViaUploadActivity.showDbErrorDialog(clickListener.activity);
    }

    @Override
    public void onSuccess(Object object) {
        Logger.FOREST.debug("onSuccess = " + object);
        DalbeViaUploadActivity.getProgressDialog(clickListener.activity).dismiss();
        if (object instanceof DalbeViaQuota) {
            DalbeViaQuota dalbeViaQuota = (DalbeViaQuota) object;
            Logger.FOREST.debug("dalbeViaQuota.getRemainQuota() = " + dalbeViaQuota.getRemainQuota());
            Logger.FOREST.debug("dalbeViaQuota.getIsSuperFan() = " + dalbeViaQuota.getIsSuperFan());
            // A remaining quota of -1 uploads at once. Any other value below 1, such as 0 or -5,
            // opens openSubscribe(2, 0). A positive value, such as 3, opens openSubscribe(1, 3)
            // instead of uploading. Both subscribe paths first set the upsell location to
            // Dalbevia_create.
            if (dalbeViaQuota.getRemainQuota() == -1) {
                DalbeViaUploadActivity.triggerUpload(clickListener.activity);
            } else if (dalbeViaQuota.getRemainQuota() < 1) {
                Analytics.upsellLocation = UpsellLocation.Dalbevia_create.name();
                clickListener.activity.openSubscribe(2, 0);
            } else {
                Analytics.upsellLocation = UpsellLocation.Dalbevia_create.name();
                clickListener.activity.openSubscribe(1, dalbeViaQuota.getRemainQuota());
            }
        } else {
            // A response of an unexpected type is treated like an error.
            DalbeViaUploadActivity.showDbErrorDialog(clickListener.activity);
        }
    }
}
