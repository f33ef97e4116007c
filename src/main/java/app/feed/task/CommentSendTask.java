/*
 * Sends a feed comment on a background thread and reports the outcome to a listener on the main
 * thread. doInBackground validates the target id, the type and the input, then runs
 * addCommentMessage. That method encodes the request, calls the API synchronously and passes the
 * decoded reply to a CommentSendHandler. The handler writes comment, errorMessage and a shared
 * flag, which onPostExecute reads afterwards.
 */
package app.feed.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import api.callback.ApiManager;

import app.account.login.AccountHelper;
import app.advertising.StringUtils;
import app.log.Logger;

import io.swagger.client.feed.model.FeedComment;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

public class CommentSendTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Set by CommentSendHandler only after a successful reply, and otherwise null.
     */
    public FeedComment comment;
    /**
     * Written by the validation checks and by CommentSendHandler, and read only in onPostExecute.
     */
    public String errorMessage;
    public long targetId;
    public CommentType type;
    /**
     * torbetro or message
     */
    public String userInput;
    public CommentSendListener listener;

    public interface CommentSendListener {
        void onSuccess(FeedComment feedComment);

        void onBlocked();

        void onFailure(String errorMessage);
    }

    public CommentSendTask(long targetId, CommentType type, String input, CommentSendListener listener) {
        this.targetId = targetId;
        this.type = type;
        this.userInput = input;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... params) {
        boolean sent = false;
        // The checks run in order and only the first failing one sets errorMessage. For example,
        // targetId 0 with an empty input reports "notzzId error".
        if (targetId <= 0) {
            errorMessage = "notzzId error";
        } else if (type == null) {
            errorMessage = "input type error";
        } else if (TextUtils.isEmpty(userInput)) {
            errorMessage = "user input is empty";
        } else {
            // The optional extra text comes from the first execute argument. With no arguments it
            // is null.
            String msg = params.length > 0 ? params[0] : null;
            switch (type) {
                case Message:
                    // For Message comments the user input is sent as "message" and the execute
                    // argument as "msg".
                    sent = addCommentMessage(null, userInput, msg);
                    break;
                case Torbetro:
                    // Torbetro comments send only the torbetro. Any msg argument is dropped.
                    sent = addCommentMessage(userInput, null, null);
                    break;
                default:
                    errorMessage = "Please check input type";
                    break;
            }
        }
        return sent;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (listener != null) {
            if (result) {
                listener.onSuccess(comment);
            } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                listener.onBlocked();
            } else {
                listener.onFailure(errorMessage);
            }
        }
    }

    public long getTargetId() {
        return this.targetId;
    }

    public void setComment(FeedComment comment) {
        this.comment = comment;
    }

    public void setErrorMessage(String result) {
        this.errorMessage = result;
    }

    /**
     * Returns true only if the handler accepted the reply. The request always carries notzzid. For
     * example, torbetro "x" produces the pairs notzzid and torbetro, and message "hi" with an
     * empty msg produces notzzid and message.
     */
    public final boolean addCommentMessage(String torbetro, String message, String msg) {
        Map<String, String> pairs = new HashMap<>();

        pairs.put("notzzid", String.valueOf(targetId));
        // A non-empty torbetro takes precedence, and message and msg are then not sent. Empty
        // values are left out of the request.
        if (TextUtils.isEmpty(torbetro)) {
            if (!TextUtils.isEmpty(message)) {
                pairs.put("message", message);
            }
            if (!TextUtils.isEmpty(msg)) {
                pairs.put("msg", msg);
            }
        } else {
            pairs.put("torbetro", torbetro);
        }
        boolean[] flags = new boolean[]{false};
        // The handler receives msg, not message, so the posted comment's context is built from
        // torbetro and the msg argument.
        CommentResultHandler callback = new CommentSendHandler(this, torbetro, msg, flags);
        Map<String, String> params = new HashMap<>();
        try {
            // Both keys and values are encoded. The account and the session ticket are added
            // beside the comment pairs, the ticket under the "packagename" key.
            params.put(StringUtils.encode("account"), StringUtils.encode(AccountHelper.getInstance().getUserAccount()));
            params.put(StringUtils.encode("packagename"), StringUtils.encode(ApiManager.getInstance().getSessionTicket()));
            for (String key : pairs.keySet()) {
                params.put(StringUtils.encode(key), StringUtils.encode(pairs.get(key)));
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "addCommentMessage - ex: ");
        }
        try {
            // Runs execute() synchronously, so this call must stay off the main thread.
            // doInBackground provides that.
            String response = StringUtils.getApiService()
                .commentMsgAdd(SysApplication.instance.getOfficialPackageName(), params).execute().body();
            callback.onResult(null == response ? null : StringUtils.decode(response));
        } catch (Exception ex2) {
            Logger.FOREST.logError(ex2, "addCommentMessage - ex: ");
            callback.onResult(null);
        }
        return flags[0];
    }
}
