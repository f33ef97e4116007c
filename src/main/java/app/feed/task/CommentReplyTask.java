/*
 * Posts a reply to a feed comment on a background thread and reports the outcome to a callback on
 * the main thread. doInBackground checks the ids, type and text given to the constructor, then
 * sendReply builds the request parameters, encodes them, makes a blocking call and parses the
 * decoded JSON body. The parsing lambda writes the shared fields reply and errorMessage, which
 * onPostExecute later reads to choose between onAdded, a block notice dialog and onFailure.
 */
package app.feed.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import api.callback.ApiManager;

import app.account.login.AccountHelper;
import app.account.login.BoostUtils;
import app.advertising.StringUtils;
import app.feed.CommentReplyPostCallback;
import app.log.Logger;

import quarador.android.a541.R;

import io.swagger.client.feed.model.FeedReply;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CommentReplyTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Declares no methods; onPostExecute casts whatever is passed here to
     * CommentReplyPostCallback, so any other implementation fails with ClassCastException.
     */
    public interface CommentReplyListener {}

    /**
     * Set by the first failing check or by the server's error_msg; it stays null when the request
     * fails without one, and onFailure then receives null.
     */
    public String errorMessage;
    public FeedReply reply;
    public long postId;
    public long commentId;
    public long commentUserId;
    public CommentType inputType;
    public String userInput;
    public CommentReplyListener listener;

    public CommentReplyTask(long postId, long commentId, long commentUserId, CommentType inputType, String userInput, CommentReplyListener listener) {
        this.postId = postId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.inputType = inputType;
        this.userInput = userInput;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... input) {
        // Checks run in this order and stop at the first failure, so a task with both postId 0 and
        // empty input reports only postId error; ids must be strictly positive.
        if(postId <= 0) {
            errorMessage = "postId error";
            return false;
        }

        if(commentId <= 0) {
            errorMessage = "commentId error";
            return false;
        }

        if(commentUserId <= 0) {
            errorMessage = "commentUserId error";
            return false;
        }

        if(inputType == null) {
            errorMessage = "input type error";
            return false;
        }

        if(TextUtils.isEmpty(userInput)) {
            errorMessage = "user input is empty";
            return false;
        }

        // The optional first execute argument is passed on as msg only for Message replies;
        // Torbetro replies ignore it.
        String msg = null;
        if(input.length > 0) {
            msg = input[0];
        }

        switch (inputType) {
            case Torbetro:
                return sendReply(userInput, null, null);
            case Message:
                return sendReply(null, userInput, msg);
            default:
                errorMessage = "Please check input type";
                return false;
        }
    }

    @Override
    public void onPostExecute(Boolean isSuccess) {
        if (listener != null) {
            if (isSuccess) {
                ((CommentReplyPostCallback) listener).onAdded(reply);
            } else if(!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                // Reached when the error text contains block in any letter case, e.g. User is
                // blocked; the callback's activity must be non-null to build the dialog.
                CommentReplyPostCallback replyPostCallback = (CommentReplyPostCallback)listener;
                Activity act = replyPostCallback.activity;
                BoostUtils.showConfirmDialog(act, null,act.getString(R.string.feed_block_notify), act.getString(R.string.ok), null);
            } else {
                ((CommentReplyPostCallback) listener).onFailure(errorMessage);
            }
        }
    }

    public final boolean sendReply(String emojiName, String text, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("notzz_id", String.valueOf(postId));
        params.put("comment_id", String.valueOf(commentId));
        params.put("comment_user_id", String.valueOf(commentUserId));

        // A non-empty emoji name wins and only torbetro is added; otherwise message and msg are
        // each added only when non-empty.
        if (TextUtils.isEmpty(emojiName)) {
            if(!TextUtils.isEmpty(text)) {
                params.put("message", text);
            }
            if(!TextUtils.isEmpty(msg)) {
                params.put("msg", msg);
            }
        } else {
            params.put("torbetro", emojiName);
        }

        // One-element array so the lambda can record success; it stays false on every path except
        // a true response.
        final boolean[] isSuccess = new boolean[1];

        CommentResultHandler resultHandler = result -> {
            // An empty body, null from a failed call, or the literal fail leaves errorMessage
            // untouched, as does a body without response; response false copies error_msg when
            // present.
            if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if(!json.isNull("response")) {
                        boolean response = json.getBoolean("response");
                        // The reply id defaults to 0 when the server omits id, and the reply is
                        // stamped with the local current time in UTC.
                        long id = json.optLong("id", 0);
                        if (response) {
                            reply = new FeedReply()
                            .postId(postId)
                            .commentId(commentId)
                            .replyId(id)
                            .author(BoostUtils.buildStarUser(postId))
                            .context(BoostUtils.parseFeedMessageContext(emojiName, msg))
                            .createdAt(new DateTime(System.currentTimeMillis(), DateTimeZone.UTC));
                            isSuccess[0] = true;
                        } else if (!json.isNull("error_msg")) {
                            errorMessage = json.getString("error_msg");
                        }
                    }
                } catch (JSONException e) {
                    errorMessage = "JSONException";
                    Logger.FOREST.logError(e, "JSONException");
                }
            }
        };

        // Keys and values are both encoded before they are sent
        Map<String, String> params_new = new HashMap<>();
        try {
            // The session ticket is sent under the packagename key; if any encode call throws, the
            // rest is skipped, the error is logged and the request still goes out with the entries
            // added so far.
            params_new.put(StringUtils.encode("account"), StringUtils.encode(AccountHelper.instance.getUserAccount()));
            params_new.put(StringUtils.encode("packagename"), StringUtils.encode(ApiManager.getInstance().getSessionTicket()));
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                params_new.put(StringUtils.encode(key), StringUtils.encode(params.get(key)));
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "addCommentReply - ex: ");
        }

        String responseStr = null;
        try {
            Call<String> call = StringUtils.getApi().commentReplyAdd(SysApplication.instance.getOfficialPackageName(), params_new);
            Response<String> response = call.execute();
            if (resultHandler != null) {
                responseStr = response.body();
                if (responseStr != null) {
                    responseStr = StringUtils.decode(responseStr);
                }
                resultHandler.onResult(responseStr);
            }
        } catch (Exception ex) {
            // Network or decode failures are passed on as null, so the handler takes its
            // empty-result path and the method returns false.
            Logger.FOREST.logError(ex, "addCommentReply - ex: ");
            if (resultHandler != null) {
                resultHandler.onResult(null);
            }
        }

        return isSuccess[0];
    }
}
