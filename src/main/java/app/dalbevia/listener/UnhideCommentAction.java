/*
 * A login-gated unhide action. Once the user is logged in, it tracks an analytics event under the
 * caller-supplied name, with the stored ids and the option "unhide". It then calls the player
 * manager's unhideFan. A logged-out result does nothing, and the holder argument is not kept.
 */
package app.dalbevia.listener;

import app.account.login.LoginStateListener;
import app.session.EventBuilder;

import mobi.quarador.music.standard.application.SysApplication;
import androidx.recyclerview.widget.RecyclerView;

public class UnhideCommentAction implements LoginStateListener {
    public final long contentId;
    public final long userId;
    public final long commentId;
    public final String eventName;

    public UnhideCommentAction(RecyclerView.ViewHolder holder, long contentId, long userId,
                               long commentId, String eventName) {
        this.contentId = contentId;
        this.userId = userId;
        this.commentId = commentId;
        this.eventName = eventName;
    }

    @Override
    public void onLoggedIn() {
        // A fresh builder per call, so properties from one tap never carry into another.
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withPostIdValue(contentId);
        eventBuilder.withCommentId(userId);
        eventBuilder.withUserId(commentId);
        eventBuilder.withOption("unhide");
        // The event is tracked before unhideFan is called.
        SysApplication.instance.getAmplitude().track(eventName, eventBuilder);
        SysApplication.instance.getPlayerManager().unhideFan(commentId);
    }

    @Override
    public void onLoggedOut() {

    }
}
