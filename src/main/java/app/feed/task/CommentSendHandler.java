/*
 * Interprets the JSON reply to a comment send for CommentSendTask. A successful reply builds a
 * FeedComment, stores it on the owner task, subscribes to any returned comment channel and raises
 * the shared flag. A rejected reply stores the server's error message on the task instead.
 */
package app.feed.task;

import android.text.TextUtils;

import app.account.login.BoostUtils;
import app.advertising.StringUtils;
import app.log.Logger;

import io.swagger.client.feed.model.FeedComment;

import java.util.Collections;

import mobi.quarador.music.standard.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSendHandler implements CommentResultHandler {
    public final CommentSendTask owner;
    public final String torbetro;
    public final String message;
    /**
     * Holds one element, shared with CommentSendTask.addCommentMessage, which returns flags[0]
     * after onResult has finished.
     */
    public final boolean[] sentFlag;

    public CommentSendHandler(CommentSendTask owner, String torbetro, String message, boolean[] sent) {
        this.owner = owner;
        this.torbetro = torbetro;
        this.message = message;
        this.sentFlag = sent;
    }

    /**
     * Stores the comment on the owner so that onPostExecute can hand it to listener.onSuccess. The
     * author comes from the owner's targetId and the timestamp is the current time in UTC.
     */
    public final void postComment(long id) {
        FeedComment comment = new FeedComment();
        comment.postId(owner.getTargetId());
        comment.commentId(id);
        comment.author(BoostUtils.buildStarUser(owner.getTargetId()));
        // The message field holds the msg argument the task passed in, not the task's message
        // parameter.
        comment.context(BoostUtils.parseFeedMessageContext(torbetro, message));
        comment.createdAt(new org.joda.time.DateTime(System.currentTimeMillis(), org.joda.time.DateTimeZone.UTC));
        owner.setComment(comment);
    }

    @Override
    public void onResult(String result) {
        // A null, empty or case-insensitive "fail" result changes nothing. The flag stays false
        // and no error message is set, so the listener gets onFailure with whatever errorMessage
        // already holds, possibly null.
        if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // A missing or null "response" key also leaves the flag and the error message
                // untouched.
                if (!obj.isNull("response")) {
                    // A "response" value that is not a boolean throws JSONException, which is
                    // handled in the catch below.
                    boolean success = obj.getBoolean("response");
                    // An id that is missing or null becomes 0.
                    long commentId = obj.isNull("id") ? 0 : obj.getLong("id");
                    String commentChannel = obj.isNull("comment_channel") ? null : obj.getString("comment_channel");
                    if (success) {
                        postComment(commentId);

                        if (!TextUtils.isEmpty(commentChannel)) {
                            Logger.FOREST.debug("subPubNubGCMChannel - commentChannel: " + commentChannel);
                            StringUtils.subscribeChannels(Collections.singletonList(commentChannel), MainActivity.getLastRegistrationId());
                        }

                        // The flag is raised only after the comment is stored and any channel
                        // subscription has run.
                        sentFlag[0] = true;
                    } else {
                        if (!obj.isNull("error_msg")) {
                            // onPostExecute searches this text for "block" to choose onBlocked.
                            owner.setErrorMessage(obj.getString("error_msg"));
                        }
                    }
                }
            } catch (JSONException ex) {
                owner.setErrorMessage("JSONException");
                Logger.FOREST.logError(ex, "JSONException");
            }
        }
    }
}
