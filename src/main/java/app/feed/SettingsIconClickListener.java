/*
 * Handles a tap on an app icon option in settings. It builds the fully qualified name of the
 * chosen activity and opens the activity's option dialog. The arguments passed depend on whether
 * an alias is currently stored: with no alias, the icon resource comes first and the chosen name
 * is both the first and last name argument; otherwise the title comes first, the first name is
 * empty and DefaultIcon is last.
 */
package app.feed;

import android.text.TextUtils;
import android.view.View;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.SettingsActivity;

public final class SettingsIconClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final String activityName;
    public final int titleRes;

    @Override
    public final void onClick(View v) {
        // Fully qualified name, e.g. activityName "Foo" gives
        // "mobi.quarador.music.standard.Foo".
        String callingPkgName = "mobi.quarador.music.standard." + activityName;
        // An empty or null alias from getChangeAlias selects the first argument order.
        if (TextUtils.isEmpty(AppHelper.getChangeAlias(activity.getBaseContext()))) {
            SettingsActivity.callShowOaDialog(activity, R.drawable.notzz_icon, titleRes,
                    callingPkgName,
                    "mobi.quarador.music.standard.DefaultIcon", callingPkgName);
        } else {
            SettingsActivity.callShowOaDialog(activity, titleRes, R.drawable.notzz_icon,
                    "",
                    callingPkgName, "mobi.quarador.music.standard.DefaultIcon");
        }
    }

    public SettingsIconClickListener(SettingsActivity activity, String activityName,
                                     int titleRes) {
        this.activity = activity;
        this.activityName = activityName;
        this.titleRes = titleRes;
    }
}
