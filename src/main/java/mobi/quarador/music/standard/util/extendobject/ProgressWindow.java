/*
 * A full-screen, focusable popup that shows a progress view with an optional message, footer
 * title, footer text and one button. The constructor inflates the layout and has ButterKnife fill
 * the public view fields, so the setters work only after construction has finished. Most setters
 * return this for chaining. The view switches between a determinate bar with a percentage and an
 * indeterminate spinner.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import quarador.android.a541.R;

import java.util.Locale;

public class ProgressWindow extends PopupWindow {
    public TextView tvProgressMsg;
    public View pbSpin;
    public ProgressBar pbProgress;
    public TextView tvPercent;
    public TextView tvFooterTitle;
    public TextView tvFooterMessage;
    public TextView button;


    public ProgressWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.progress_bar, null);
        ButterKnife.bind(this, view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        // Touches outside the popup do not dismiss it.
        setOutsideTouchable(false);
        setContentView(view);
        // A transparent background drawable leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    public ProgressWindow setFooterMessage(String message) {
        tvFooterMessage.setText(message);
        // Null or empty text hides the view, so passing null removes that line from the layout.
        tvFooterMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setFooterTitle(String title) {
        tvFooterTitle.setText(title);
        tvFooterTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setProgressMessage(String message) {
        tvProgressMsg.setText(message);
        tvProgressMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setButton(String btn, View.OnClickListener listener) {
        if (TextUtils.isEmpty(btn)) {
            button.setVisibility(View.GONE);
            // Clearing the listener keeps the hidden button from holding an earlier callback.
            button.setOnClickListener(null);
        } else {
            button.setText(btn);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listener);
        }
        return this;
    }

    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
        // Locale.US keeps the digits ASCII; e.g. 42 is shown as "42%".
        tvPercent.setText(String.format(Locale.US, "%1$d%%", progress));
    }

    public int getProgress() {
        return pbProgress.getProgress();
    }

    public ProgressWindow setProgressVisible(boolean show) {
        if (show) {
            pbProgress.setVisibility(View.VISIBLE);
            tvPercent.setVisibility(View.VISIBLE);
            pbSpin.setVisibility(View.GONE);
        } else {
            pbProgress.setVisibility(View.GONE);
            // Hiding resets the bar to 0, but the percent text keeps its last value until
            // setProgress is called again.
            pbProgress.setProgress(0);
            tvPercent.setVisibility(View.GONE);
            pbSpin.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
