/*
 * Lets the user block one reply from its row. A click opens a confirm dialog with the block
 * message and the spam and abusive strings, handing them to ReplyReportCallback. That callback
 * calls blockReply with one of the two strings as the reason. blockReply hides the holder's delete
 * options and sends the block request through the forum client, and BlockReplyCallback removes the
 * reply from the adapter once the request succeeds.
 */
package app.comment.adapter;

import android.app.Activity;
import android.view.View;

import quarador.android.a541.R;

import api.callback.ApiManager;

import app.account.login.BoostUtils;

import io.swagger.client.dalbevia.model.DalbeViaReply;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class ReplyBlockClickListener implements View.OnClickListener {
  public final DalbeViaReplyAdapter adapter;
  public final DalbeViaReply reply;
  public final DalbeViaCommentHolder holder;

  public ReplyBlockClickListener(
      DalbeViaReplyAdapter adapter,
      DalbeViaReply reply,
      DalbeViaCommentHolder holder) {
    this.adapter = adapter;
    this.reply = reply;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    final DalbeViaReply thisReply = reply;
    // The same two resolved strings go to the dialog and to the callback, which sends one of them
    // as the block reason.
    final String spam = adapter.activity.getString(R.string.feed_block_spam);
    final String abusive = adapter.activity.getString(R.string.feed_block_abusive);
    final Activity activity = adapter.activity;
    BoostUtils.showConfirmDialogWithActions(
        activity,
        activity.getString(R.string.feed_block_message),
        spam,
        abusive,
        new ReplyReportCallback(this, thisReply, spam, abusive));
  }

  /** Hides the delete options and sends the block request with the given reason. */
  public static void blockReply(
      ReplyBlockClickListener owner,
      DalbeViaReply reply,
      String reason) {
    // Delete options are hidden before the request is sent, whatever its outcome.
    owner.holder.hideDeleteOptions();

    ApiManager apiManager = ApiManager.getInstance();
    long postId = reply.getPostId();
    long commentId = reply.getCommentId();
    long replyId = reply.getReplyId();
    BlockReplyCallback callback = new BlockReplyCallback(owner, reply);
    apiManager.getForumClient().blockReply(postId, commentId, replyId, reason, callback);
  }
}
