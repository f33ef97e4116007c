/*
 * Switches the launcher icon when clicked. It saves dataPath through AppHelper.setChangeAlias,
 * shows a short toast, then disables the disabledComponent alias and enables the enabledComponent
 * alias of this package, both resolved against the activity's base context. Any exception is
 * caught and logged at info level. Steps already taken are not rolled back, so a failure after the
 * disable call leaves that component disabled.
 */
package app.feed;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.log.Logger;
import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.SettingsActivity;

public final class ChangeIconClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final String dataPath;
    public final String disabledComponent;
    public final String enabledComponent;

    public ChangeIconClickListener(SettingsActivity activity, String dataPath, String disabledComponent, String enabledComponent) {
        this.activity = activity;
        this.dataPath = dataPath;
        this.disabledComponent = disabledComponent;
        this.enabledComponent = enabledComponent;
    }

    @Override
    public final void onClick(View v) {
        try {
            AppHelper.setChangeAlias(activity.getBaseContext(), dataPath);
            AppHelper.makeToastFromResource(activity.getBaseContext(), R.string.upload_dialog_button_yes, Toast.LENGTH_SHORT).show();
            // DONT_KILL_APP keeps the running process alive while the component states change;
            // without it the system may kill the app right after the click.
            activity.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(activity.getBaseContext(), disabledComponent),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            activity.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(activity.getBaseContext(), enabledComponent),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Logger.FOREST.info("change icon error : " + e);
        }
    }
}
