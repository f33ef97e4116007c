package app.official.download;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;

public final class IconChangeClickListener implements View.OnClickListener {
    public final OfficialDownloadActivity activity;
    public final String componentSuffix;

    /**
     * Turns on the component named after the suffix (suffix "X" becomes
     * "mobi.quarador.music.standard.X") and turns off DefaultIcon. States are 1 enabled and 2
     * disabled, and the flag 1 is DONT_KILL_APP. On any exception the error is logged and progress
     * still completes, so the screen never waits on a failure.
     */
    @Override
    public final void onClick(View view) {
        try {
            AppHelper.setChangeAlias(this.activity.getBaseContext(), "mobi.quarador.music.standard." + this.componentSuffix);
            AppHelper.makeToastFromResource(this.activity.getBaseContext(), R.string.upload_dialog_button_yes, Toast.LENGTH_SHORT).show();
            this.activity.getPackageManager().setComponentEnabledSetting(new ComponentName(this.activity.getBaseContext(), "mobi.quarador.music.standard." + this.componentSuffix), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            this.activity.getPackageManager().setComponentEnabledSetting(new ComponentName(this.activity.getBaseContext(), "mobi.quarador.music.standard.DefaultIcon"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            OfficialDownloadActivity.invokeCompleteProgress(this.activity);
        } catch (Exception e) {
            app.log.Logger.FOREST.error("change icon error : " + e, new Object[0]);
            OfficialDownloadActivity.invokeCompleteProgress(this.activity);
        }
    }

    public IconChangeClickListener(OfficialDownloadActivity officialDownloadActivity, String componentSuffix) {
        this.activity = officialDownloadActivity;
        this.componentSuffix = componentSuffix;
    }
}
