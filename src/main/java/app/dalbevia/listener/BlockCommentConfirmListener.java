package app.dalbevia.listener;

import app.account.login.LoginStateListener;

import io.swagger.client.dalbevia.model.DalbeViaComment;

/**
 * Carries the block dialog's choice back to the comment row: onLoggedIn reports the comment with
 * the abusive reason, onLoggedOut with the spam reason.
 */
public class BlockCommentConfirmListener implements LoginStateListener {
    public final BlockCommentClickListener owner;
    public final DalbeViaComment comment;
    public final String spamReason;
    public final String abuseReason;

    public BlockCommentConfirmListener(BlockCommentClickListener owner, DalbeViaComment comment,
                                       String spamReason, String abuseReason) {
        this.owner = owner;
        this.comment = comment;
        this.spamReason = spamReason;
        this.abuseReason = abuseReason;
    }

    @Override
    public void onLoggedIn() {
        BlockCommentClickListener.reportComment(owner, comment, abuseReason);
    }

    @Override
    public void onLoggedOut() {
        BlockCommentClickListener.reportComment(owner, comment, spamReason);
    }
}
