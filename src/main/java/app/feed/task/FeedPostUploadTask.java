/*
 * Creates a feed post on a background thread from an UploadData item whose photo link or torbetro
 * name arrives as the first execute argument. doInBackground builds a parameter map from the post
 * detail, merges any repost prefix JSON with the message JSON, skips the network if the post is
 * already cancelled, and otherwise sends encoded parameters through a blocking call. A lambda
 * parses the decoded reply, logs a CreationPostStatus analytics event and sets the shared result
 * and errorMessage. onPostExecute then picks onStart, the service's handleSuccess or onError, and
 * onProgressUpdate forwards progress values; both cast the listener to FeedUploadRequestListener.
 */
package app.feed.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import api.callback.ApiManager;

import app.account.login.AccountHelper;
import app.advertising.StringUtils;
import app.fan.mention.InputHelper;
import app.fan.upload.UploadData;
import app.feed.upload.FeedUploadRequestListener;
import app.log.Logger;
import app.session.EventBuilder;
import app.session.UploadStatus;
import app.tracking.Analytics;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.FeedUploadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

public class FeedPostUploadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Set only for a false response or an empty reply; input errors and unparseable JSON leave it
     * null, so onError can receive null.
     */
    public String errorMessage;
    public UploadData post;
    public PostUploadListener listener;
    public UploadData.UploadPostDetail postData;
    /**
     * Set in doInBackground when the post was already cancelled; onPostExecute checks it before
     * the result.
     */
    public boolean cancelled;

    /**
     * postData must not be null; its postDetail reference is read once here, so replacing that
     * field later does not affect this task.
     */
    public FeedPostUploadTask(@NonNull UploadData postData, PostUploadListener listener) {
        this.post = postData;
        this.postData = postData.postDetail;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... input) {
        Map<String, String> map = new HashMap<>();
        // Only PHOTO and EMOJIS posts are accepted, each needing a non-empty first argument; any
        // other type returns false with no error message.
        switch (postData.postType) {
            case PHOTO:
                if (input.length < 1 || TextUtils.isEmpty(input[0])) {
                    Logger.FOREST.info("=== ERROR - imageLink is EMPTY ===");
                    return false;
                }
                map.put("photolink", input[0]);
                break;
            case EMOJIS:
                if (input.length < 1 || TextUtils.isEmpty(input[0])) {
                    Logger.FOREST.info("=== ERROR - torbetroName is EMPTY ===");
                    return false;
                }
                map.put("torbetro", input[0]);
                break;

            default:
                Logger.FOREST.info("=== ERROR - Please check post type ===");
                return false;
        }
        // feed_permission is put even when null, so containsKey later always copies it into the
        // request.
        map.put("feed_permission", postData.feedPermission);
        JSONArray msgJson = null;
        String message = postData.message;
        if (!TextUtils.isEmpty(message)) {
            map.put("comment", message);
            // Non-empty text is sent twice: raw as comment, and converted by InputHelper into a
            // JSON array for msg.
            msgJson = InputHelper.getInstance().toMessageJson(message);
        }
        String prefixJsonStr = postData.dalbeViaRepostPrefixJsonArray;

        // A non-empty prefix array goes first and message entries are appended after it, e.g.
        // prefix [A] and message [B, C] give [A, B, C]; an empty prefix leaves msgJson unchanged,
        // and a parse error is logged and the message JSON is sent alone.
        if (!TextUtils.isEmpty(prefixJsonStr)) {
            try {
                JSONArray prefixJson = new JSONArray(prefixJsonStr);
                if (prefixJson.length() > 0) {
                    if (msgJson != null && msgJson.length() > 0) {
                        for (int i = 0; i < msgJson.length(); i++) {
                            prefixJson.put(msgJson.get(i));
                        }
                    }
                    msgJson = prefixJson;
                }
            } catch (JSONException e) {
                Logger.FOREST.logError(e, "msg JSONException = ");
            }
        }
        // msg is omitted when there is neither message nor prefix content.
        if (msgJson != null && msgJson.length() > 0) {
            map.put("msg", msgJson.toString());
        }
        String deeplink = postData.deepLink;
        if (!TextUtils.isEmpty(deeplink)) {
            map.put("deeplink", deeplink);
        }

        Logger.FOREST.debug("sendUploadToServer - map: " + map.toString());
        final boolean[] result = new boolean[1];

        // The cancel state is read only here, before the network call; a cancel after this point
        // does not stop the request.
        if (post.postCreationStatus != UploadData.PostCreationStatus.CANCEL) {

            CommentResultHandler resultHandler = resultValue -> {
                // Null or empty text covers both an empty body and a failed call, and is reported
                // as no response from the server.
                if (!TextUtils.isEmpty(resultValue)) {
                    try {
                        Logger.FOREST.debug("sendUploadToServer - callBack: " + resultValue);
                        JSONObject json = new JSONObject(resultValue);
                        boolean success = false;
                        // A missing response field counts as failure.
                        if (!json.isNull("response")) {
                            success = json.getBoolean("response");
                        }
                        if (success) {
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withMediaInfo(postData);
                            builder.withUploadStatus(UploadStatus.success);
                            analytics.logEvent("CreationPostStatus", builder);
                            // After a successful upload, progress steps from 95 to 99 one second
                            // apart on this background thread, so the task finishes about five
                            // seconds after the server replies; an interrupt is printed and the
                            // loop carries on.
                            for (int i = 95; i < 100; i++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                publishProgress(i);
                            }

                        } else {
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder builder = new EventBuilder();
                            builder.withMediaInfo(postData);
                            builder.withUploadStatus(UploadStatus.fail);
                            // The server's error code and message go only to analytics; the user
                            // sees a fixed string.
                            builder.withErrorCode(json.optInt("error_code"));
                            builder.withErrorMessage(json.optString("error_msg"));
                            analytics.logEvent("CreationPostStatus", builder);
                            errorMessage = SysApplication.instance.getString(R.string.err_feed_upload_server_response_false);
                        }
                        result[0] = success;
                    } catch (JSONException e) {
                        // A body that is not JSON logs a failed event but sets no errorMessage.
                        Analytics analytics = SysApplication.instance.getAmplitude();
                        EventBuilder builder = new EventBuilder();
                        builder.withMediaInfo(postData);
                        builder.withUploadStatus(UploadStatus.fail);
                        analytics.logEvent("CreationPostStatus", builder);
                        e.printStackTrace();
                        result[0] = false;
                    }
                } else {
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder builder = new EventBuilder();
                    builder.withMediaInfo(postData);
                    builder.withUploadStatus(UploadStatus.fail);
                    analytics.logEvent("CreationPostStatus", builder);
                    errorMessage = SysApplication.instance.getString(R.string.err_feed_upload_server_no_response);
                    result[0] = false;
                }
            };

            Map<String, String> apiParams = new HashMap<>();
            // photolink is always sent, as an empty string for torbetro posts; the deeplink entry
            // goes out under the key deep_link.
            if (map.containsKey("photolink")) {
                apiParams.put("photolink", map.get("photolink"));
            } else {
                apiParams.put("photolink", "");
            }
            if (map.containsKey("comment")) {
                apiParams.put("comment", map.get("comment"));
            }
            if (map.containsKey("musiclink")) {
                apiParams.put("musiclink", map.get("musiclink"));
            }
            if (map.containsKey("torbetro")) {
                apiParams.put("torbetro", map.get("torbetro"));
            }
            if (map.containsKey("deeplink")) {
                apiParams.put("deep_link", map.get("deeplink"));
            }

            if (map.containsKey("msg")) {
                apiParams.put("msg", map.get("msg"));
            }

            if (map.containsKey("feed_permission")) {
                apiParams.put("feed_permission", map.get("feed_permission"));
            }

            // Keys and values are both encoded before they are sent
            Map<String, String> params = new HashMap<>();
            try {
                // The session ticket is sent under the packagename key; if an encode call throws,
                // the rest is skipped, the error is logged and the call still goes out with what
                // was added.
                params.put(StringUtils.encode("account"), StringUtils.encode(AccountHelper.instance.getUserAccount()));
                params.put(StringUtils.encode("packagename"), StringUtils.encode(ApiManager.getInstance().getSessionTicket()));
                Set<String> keySet = apiParams.keySet();
                for (String key : keySet) {
                    params.put(StringUtils.encode(key), StringUtils.encode(apiParams.get(key)));
                }
            } catch (Exception ex) {
                Logger.FOREST.logError(ex, "feedUpload - ex: ");
            }

            try {
                // Blocks until the server answers; a network or decode exception becomes null, so
                // the handler records a no-response failure.
                Call<String> call = StringUtils.getApi().feedUpload(SysApplication.instance.getOfficialPackageName(), params);
                retrofit2.Response<String> response = call.execute();
                String responseStr = response.body();
                if (responseStr != null) {
                    responseStr = StringUtils.decode(responseStr);
                }
                resultHandler.onResult(responseStr);
            } catch (Exception ex) {
                Logger.FOREST.logError(ex, "feedUpload - ex: ");
                resultHandler.onResult(null);
            }

            Logger.FOREST.debug("sendUploadToServer.result[0] = " + result[0]);
            return result[0];
        } else {
            cancelled = true;
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (listener != null) {
            // A cancelled upload calls onStart rather than onError; a success hands the listener's
            // item to its service's handleSuccess.
            if (cancelled) {
                ((FeedUploadRequestListener) listener).onStart();
            } else if (result) {
                FeedUploadRequestListener uploadListener = (FeedUploadRequestListener) listener;
                uploadListener.service.handleSuccess(uploadListener.item);
            } else {
                ((FeedUploadRequestListener) listener).onError(errorMessage);
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Receives the values 95 to 99 published on the success path.
        if (listener != null) {
            ((FeedUploadRequestListener) listener).onProgress(values[0]);
        }
    }

    /**
     * Declares no methods; the callbacks cast the listener to FeedUploadRequestListener.
     */
    public interface PostUploadListener {}
}
