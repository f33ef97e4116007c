/*
 * Handles the server reply to an event upload. A non-empty reply first deletes stored events up to
 * lastId from the owner queue's store. It then parses the reply as JSON and passes current_heart
 * to the album manager when the field is present. Any exception from the store or the parsing is
 * logged and ignored.
 */
package analytics;

import android.text.TextUtils;

import api.callback.ErrorIgnoringCallback;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.json.JSONObject;

public class EventUploadCallback extends ErrorIgnoringCallback {

    public final EventQueue owner;

    /**
     * Upper id bound for the events removed from the store once the server answers.
     */
    public final long lastId;

    public EventUploadCallback(final EventQueue owner, final long lastId) {
        this.owner = owner;
        this.lastId = lastId;
    }

    @Override
    public void onSuccess(Object object) {
        String response = (String) object;

        // An empty reply returns before any removal, so the events stay in the store.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            // Removal comes before parsing, so a reply that is not valid JSON still clears the
            // events up to lastId.
            owner.store.removeUpTo(lastId);
            Logger.FOREST.debug("Event count in DB: " + owner.store.getCount(), new Object[0]);
            JSONObject jsonResponse = new JSONObject(response);
            // optInt returns 0 when the field is missing, so the heart count is only set when present.
            int current_heart =
                    jsonResponse.optInt("current_heart");
            Logger.FOREST.debug("heart: " + current_heart
                    + ", errorMsg: " + jsonResponse.optString("error_msg")
                    + "errorCode: " + jsonResponse.optInt("error_code"), new Object[0]);
            if (jsonResponse.has("current_heart")) {
                SysApplication.instance.getAlbumManager().setHearts(current_heart);
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "makeEventUploadPostRequest -1- Exception: ", new Object[0]);
        }
    }
}
