/*
 * Marks a mentioned user name as a clickable span drawn bold without an underline. A click first
 * logs an analytics event when the current activity is a CommentActivity or CommentReplyActivity;
 * each gets its own event name. In every case it then asks the InputHelper to add a mention of the
 * stored user into the stored EditText.
 */
package app.fan.mention;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import app.session.EventBuilder;
import app.tracking.Analytics;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Clickable, bold span on a mentioned user name.
 */

public class MentionSpan extends ClickableSpan {
    public final InputHelper controller;
    public final String nickName;
    public final long userId;
    public final EditText editText;

    public MentionSpan(InputHelper controller, long userId, String nickName, EditText editText) {
        this.controller = controller;
        this.userId = userId;
        this.nickName = nickName;
        this.editText = editText;
    }

    @Override
    public void onClick(View widget) {
        Activity activity = SysApplication.instance.getCurrentActivity();
        // In any other activity nothing is logged, but the mention is still added below.
        if (activity instanceof CommentActivity) {
            Analytics analytics =  SysApplication.instance.getAmplitude();
            EventBuilder eb = new EventBuilder();
            eb.withParam("Click_User_Name", "Y");
            eb.withUserType();
            eb.withPostDetails();
            analytics.logEvent("Mentioned_In_Feed_Page_Comment", eb);
        } else if (activity instanceof CommentReplyActivity) {
            Analytics analytics =  SysApplication.instance.getAmplitude();
            EventBuilder eb = new EventBuilder();
            eb.withParam("Click_User_Name", "Y");
            eb.withUserType();
            eb.withPostDetails();
            analytics.logEvent("Mentioned_In_Feed_Page_Reply", eb);
        }
        // substring(1) drops the first character of nickName, so nickName must be non-empty; for
        // example, a stored "@anna" passes "anna".
        controller.addMention(userId, nickName.substring(1), editText, true);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Fake bold thickens the glyph strokes through the paint instead of switching to a bold
        // typeface.
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(false);
    }
}
