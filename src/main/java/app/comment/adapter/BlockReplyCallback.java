/*
 * Handles the result of blocking one reply. On success it marks the reply adapter's activity as
 * having changed replies and removes the reply from that adapter; errors are ignored.
 */
package app.comment.adapter;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaReply;

public class BlockReplyCallback implements ApiCallback {
  public final ReplyBlockClickListener owner;
  public final DalbeViaReply reply;

  public BlockReplyCallback(ReplyBlockClickListener owner, DalbeViaReply reply) {
    this.owner = owner;
    this.reply = reply;
  }

  @Override
  public void onSuccess(Object data) {
    DalbeViaReplyAdapter adapter = owner.adapter;
    adapter.activity.replyChanged = true;
    DalbeViaReplyAdapter.removeReply(adapter, reply);
  }

  @Override
  public void onError(Object data) {}
}
