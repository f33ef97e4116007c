/*
 * Filters the user name field as it is edited and toggles the continue button. Each change is
 * matched against the activity's invalid-character pattern. Either the first match is deleted, or
 * the button is enabled or disabled depending on whether the text is empty.
 */
package app.account.upload;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import quarador.android.a541.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

public class UserNameTextWatcher implements TextWatcher{

    public final EnterUserNameActivtiy activity;

    public UserNameTextWatcher(EnterUserNameActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String pattern = EnterUserNameActivtiy.getInvalidCharacters(activity);
        // The pattern is recompiled on every edit, so any change to the activity's pattern takes
        // effect on the next keystroke.
        Pattern invalidCharacters = Pattern.compile(pattern);
        Matcher matcher = invalidCharacters.matcher(s);
        if (matcher.find()) {
            // Only the first match is removed here. Changing the Editable fires afterTextChanged
            // again, which removes the next match. The button state is set only on the pass that
            // finds none.
            s.delete(matcher.start(), matcher.end());
        } else {
            // Empty text disables the button with the "before" colors, and any text enables it
            // with the "after" colors.
            if (TextUtils.isEmpty(s)) {
                EnterUserNameActivtiy.getContinueButton(activity).setEnabled(false);
                EnterUserNameActivtiy.getContinueButton(activity).setTextColor(activity.getResources().getColor(R.color.phone_login_text_color_before));
                EnterUserNameActivtiy.getContinueButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.phone_login_button_color_before));
            } else {
                EnterUserNameActivtiy.getContinueButton(activity).setEnabled(true);
                EnterUserNameActivtiy.getContinueButton(activity).setTextColor(activity.getResources().getColor(R.color.phone_login_text_color_after));
                EnterUserNameActivtiy.getContinueButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.phone_login_button_color_after));
            }
        }
    }
}
