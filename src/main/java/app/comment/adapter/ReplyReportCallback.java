/*
 * Turns the two outcomes of the block confirm dialog into a block reason. onLoggedIn blocks the
 * reply with the abuse reason, and onLoggedOut with the spam reason, both through
 * ReplyBlockClickListener.blockReply.
 */
package app.comment.adapter;

import app.account.login.LoginStateListener;

import io.swagger.client.dalbevia.model.DalbeViaReply;

public class ReplyReportCallback implements LoginStateListener {
  public final ReplyBlockClickListener owner;
  public final DalbeViaReply reply;
  public final String spamReason;
  public final String abuseReason;

  public ReplyReportCallback(
      ReplyBlockClickListener owner,
      DalbeViaReply reply,
      String spamReason,
      String abuseReason) {
    this.owner = owner;
    this.reply = reply;
    this.spamReason = spamReason;
    this.abuseReason = abuseReason;
  }

  @Override
  public void onLoggedIn() {
    ReplyBlockClickListener.blockReply(owner, reply, abuseReason);
  }

  @Override
  public void onLoggedOut() {
    ReplyBlockClickListener.blockReply(owner, reply, spamReason);
  }
}
