/*
 * Watches an EditText to enforce a line limit, update a character counter and start "@" mention
 * searches through a Handler. beforeTextChanged records the cursor. onTextChanged trims extra
 * lines, hides the popup and decides whether to post the SearchParams runnable. afterTextChanged
 * passes both recorded cursor positions to the controller and refreshes the counter. The static
 * InputHelper.stopQueryFlag and the controller's lastAtIndex, both shared with InputHelper, decide
 * whether a search is posted.
 */
package app.fan.mention;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.login.BoostUtils;

public class MentionTextWatcher implements TextWatcher {
    public final InputHelper controller;
    public final EditText editText;
    public final int maxLength;
    public final RelativeLayout popupLayout;
    public final Handler handler;
    public final InputHelper.SearchParams searchParams;
    public final TextView countView;
    public final int limit;

    /**
     * Set in beforeTextChanged and read in afterTextChanged, so it holds the cursor position from
     * before the edit.
     */
    public int selectionStart;
    /**
     * Set in onTextChanged to the cursor position after the edit.
     */
    public int selectionEnd;

    public MentionTextWatcher(InputHelper controller, EditText editText,
            int maxLength, RelativeLayout popupLayout, Handler handler, InputHelper.SearchParams searchParams,
            TextView countView, int limit) {
        this.controller = controller;
        this.editText = editText;
        this.maxLength = maxLength;
        this.popupLayout = popupLayout;
        this.handler = handler;
        this.searchParams = searchParams;
        this.countView = countView;
        this.limit = limit;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String key = editable.toString();
        controller.updateSelection(selectionStart, selectionEnd);

        if (TextUtils.isEmpty(key)) {
            controller.resetSearch();
        }
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }
        if (countView != null) {
            // For example, 12 characters with a limit of 140 shows "(12/140)". The count is in
            // UTF-16 characters, not lines.
            countView.setText(String.format("(%1$s/%2$s)", key.length(), limit));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        selectionStart = editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        app.log.Logger.FOREST.verbose("onTextChanged - CharSequence = " + charSequence, new Object[0]);
        int lines = BoostUtils.countNewlines(charSequence);
        // maxLength is compared with the newline count, so it limits lines, not characters.
        if (lines > maxLength) {
            int newlineIndex = BoostUtils.findEighthNewline(charSequence.toString());
            if (newlineIndex != -1) {
                int end = start + count;
                String newlineString = charSequence.subSequence(start,end).toString();
                // If the edit just inserted a line separator, only that insertion is undone.
                // Otherwise the text is cut from the index findEighthNewline returns to the end.
                if (newlineString.equals(System.getProperty("line.separator"))) {
                    // a line break was just added, delete it.
                    editText.getText().delete(start, end);
                } else {
                    editText.getText().delete(newlineIndex, charSequence.length());
                }
            }
        }
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }
        selectionEnd = editText.getSelectionStart();
        String newContent = charSequence.toString();
        int atLastIndex = newContent.lastIndexOf("@");
        app.log.Logger.FOREST.verbose("onTextChanged - atLastIndex = " + atLastIndex, new Object[0]);
        app.log.Logger.FOREST.verbose("onTextChanged - start = " + start, new Object[0]);
        app.log.Logger.FOREST.verbose("stopQueryFlag = " + InputHelper.stopQueryFlag, new Object[0]);

        // When the last "@" has moved since the previous search, queries stop until a fresh "@" is
        // typed.
        if (atLastIndex != controller.lastAtIndex) {
            InputHelper.stopQueryFlag = true;
        }

        // Text from the edit start to the end being exactly "@" means an "@" was just typed at the
        // end, which re-enables queries.
        if ("@".equals(charSequence.toString().substring(start))) {
            InputHelper.stopQueryFlag = false;
        }

        if (-1 != atLastIndex) {
            String key = newContent.substring(atLastIndex + 1, newContent.length());
            // A single space after the last "@" ends the mention, so querying stops.
            if (!" ".equals(key)) {
                controller.resetSearch();
                // Cancels any search still pending, so each new keystroke restarts the delay.
                handler.removeCallbacks(searchParams);

                searchParams.text = newContent;
                searchParams.cursorPosition = selectionEnd;
                searchParams.atIndex = atLastIndex;
                // length including the "@"
                int keyLen = newContent.substring(atLastIndex).length();
                // "@ab" has keyLen 3 and is searched locally; "@abc" has keyLen 4 and goes to the
                // server.
                searchParams.fetchMode = keyLen > 3 ? "fetchByServer" : "fetchByLocal";
                if (!InputHelper.stopQueryFlag) {
                    // Server searches are delayed by 1000 ms unless this edit started at the "@"
                    // itself. Local searches run at once.
                    if (atLastIndex != start && keyLen > 3)
                        handler.postDelayed(searchParams, 1000);
                    else
                        handler.post(searchParams);
                }
                // Updated even when stopQueryFlag blocked the post, so the next edit compares
                // against this "@".
                controller.lastAtIndex = atLastIndex;
            } else {
                InputHelper.stopQueryFlag = true;
            }
        } else {
            // With no "@" left, any pending search is cancelled.
            controller.resetSearch();
            handler.removeCallbacks(searchParams);
        }
    }
}
