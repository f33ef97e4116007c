/*
 * Prepares cached image and text assets each time it is started, on the IntentService worker
 * thread. A missing watermark is copied first. On the first launch stickers, watermark and share
 * text are copied and the first-launch flag is cleared. On later launches the watermark and share
 * text are copied again when the stored version code is 0 or differs from the running app, and the
 * temporary sticker folder is always deleted at the end.
 */
package mobi.quarador.music.standard.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import app.session.AppHelper;

import quarador.android.a541.R;

import app.account.login.ScreenSizeHelper;
import app.account.login.BoostUtils;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * 启动后（准备图片）
 */
public class LaunchAppService extends IntentService {
    public ScreenSizeHelper appSettings;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SysApplication application;

    public LaunchAppService() {
        super(LaunchAppService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        Logger.FOREST.debug("onHandleIntent...", new Object[0]);
        application = (SysApplication) getApplicationContext();
        appSettings = application.getScreenSizeHelper();
        prefs = appSettings.getPreferences();
        prefsEditor = prefs.edit();

        // Resolves to the cache dir's watermark/<shortPackName>/torbetro_tag_android.png.
        File watermarkFile = new File(getCacheDir() + "/watermark"
                + File.separator + SysApplication.shortPackName, "torbetro_tag_android.png");
        if (!watermarkFile.exists()) {
            BoostUtils
                    .copyWatermarkFile(getApplicationContext());
        }

        // The key must stay spelled "FirstTimeLunch" to match the value already stored.
        boolean firstTimeLaunch = prefs.getBoolean("FirstTimeLunch", true);
        if (firstTimeLaunch) {
            BoostUtils.copyStickerFiles(getApplicationContext());
            BoostUtils.copyWatermarkFile(getApplicationContext());

            AppHelper.saveTorbetroShareText(getString(R.string.torbetroShareText), SysApplication.shortPackName);

            // commit writes synchronously, which is acceptable on this worker thread.
            prefsEditor.putBoolean("FirstTimeLunch", false).commit();
        } else {
            // The first-launch branch never stores version_code, so the second launch reads the
            // default 0 and refreshes the assets once, storing the current code.
            int version_code = prefs.getInt("version_code", 0);
            if (version_code != SysApplication.instance.getAppVersionCode()
                    || version_code == 0) {
                BoostUtils.copyWatermarkFile(getApplicationContext());
                AppHelper.saveTorbetroShareText(getString(R.string.torbetroShareText), SysApplication.shortPackName);
                prefsEditor.putInt("version_code", SysApplication.instance.getAppVersionCode()).commit();
            }
        }
        final File stickerSelected = new File(getCacheDir()
                + "/temp_stickers");

        // Runs on every start, so any stickers left from an earlier session are removed.
        AppHelper.deleteRecursively(stickerSelected);
    }

}
