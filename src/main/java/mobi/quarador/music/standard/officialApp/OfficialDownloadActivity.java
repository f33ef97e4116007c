/*
 * Runs a full-screen setup screen that downloads a forum's configuration while a progress window
 * is shown. onCreate builds the ProgressWindow and adds a global layout listener to the rlDownload
 * root. Listeners and callbacks outside the class reach back through the static helpers to read
 * and set progress, progressTarget, contentReady and downloadStarted. startDownloadConfig starts
 * OfficialDownloadConfigService with the forumId, and that service's progress arrives as local
 * broadcasts on "OfficialDownloadIntent" to configReceiver, which is registered only between
 * onResume and onPause. Progress moves in 50 ms steps posted on the shared handler, and
 * completeProgress raises the target to 100 before openMainAfterDownload hands over to
 * MainActivity.
 */
package mobi.quarador.music.standard.officialApp;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.ForumConfigManager;
import app.official.download.DownloadCallbackAdapter;
import app.official.download.DownloadProgressUpdater;
import app.official.download.DownloadDenyClickListener;
import app.official.download.DownloadLayoutListener;
import app.official.download.DownloadProgressReceiver;
import app.official.download.DownloadRetryClickListener;
import app.official.download.DownloadStartClickListener;
import app.official.download.IconChangeClickListener;
import app.player.control.CustomVideoView;
import app.player.control.DownloadTaskManager;
import app.player.control.VideoPlayerManager;
import app.account.login.BoostUtils;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ProgressWindow;

public final class OfficialDownloadActivity extends AppCompatActivity {
    /**
     * Only attachDownloader creates this, so it stays null until then, which is why onPause and
     * onResume check it before touching its handler and video view.
     */
    public DownloadTaskManager downloader;
    /**
     * Starts true and is set false when a download begins; outside code reads it through
     * isContentReady.
     */
    public boolean contentReady = true;
    public Handler handler = new Handler();
    public ProgressWindow progressView;
    /**
     * Guards startDownloadConfig so that repeated calls start the service only once for each
     * activity instance.
     */
    public boolean downloadStarted;
    /**
     * progress is the value shown now and progressTarget is the value the 50 ms steps aim for;
     * startDownloadConfig resets them to 0 and 30, and completeProgress lifts the target to 100.
     */
    public int progress;
    public int progressTarget;

    /**
     * Read from AppHelper in onCreate and passed to the config service as the "forumId" extra.
     */
    public String forumId;

    /**
     * Registered for "OfficialDownloadIntent" in onResume and unregistered in onPause, so progress
     * broadcast while the screen is paused does not reach it.
     */
    public DownloadProgressReceiver configReceiver = new DownloadProgressReceiver(OfficialDownloadActivity.this);
    /**
     * Kept as one final instance because removeLayoutListener must pass the same object that
     * onCreate added, or the listener stays attached.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new DownloadLayoutListener(this);

    // Helpers used by the listeners and callbacks of this screen.
    public static final void invokePromptIconChange(OfficialDownloadActivity activity) {
        activity.promptIconChange();
    }

    public static final void invokeStartDownloadConfig(OfficialDownloadActivity activity) {
        activity.startDownloadConfig();
    }

    public static final boolean isContentReady(OfficialDownloadActivity activity) {
        return activity.contentReady;
    }

    public static final int getProgressTarget(OfficialDownloadActivity activity) {
        return activity.progressTarget;
    }

    public static final ProgressWindow getProgressView(OfficialDownloadActivity activity) {
        return activity.progressView;
    }

    public static final int getProgress(OfficialDownloadActivity activity) {
        return activity.progress;
    }

    public static final void invokeCompleteProgress(OfficialDownloadActivity activity) {
        activity.completeProgress();
    }

    public static final void removeLayoutListener(OfficialDownloadActivity activity) {
        View root = activity.findViewById(R.id.rlDownload);
        root.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
    }

    public static final void invokePostProgressUpdate(OfficialDownloadActivity activity) {
        activity.postProgressUpdate();
    }

    public static final void invokeAttachDownloader(OfficialDownloadActivity activity) {
        activity.attachDownloader();
    }

    public static final void setContentReady(OfficialDownloadActivity activity, boolean contentReady) {
        activity.contentReady = contentReady;
    }

    public static final void setDownloadStarted(OfficialDownloadActivity activity, boolean downloadStarted) {
        activity.downloadStarted = downloadStarted;
    }

    public static final void setProgressTarget(OfficialDownloadActivity activity, int progressTarget) {
        activity.progressTarget = progressTarget;
    }

    public static final void setProgress(OfficialDownloadActivity activity, int progress) {
        activity.progress = progress;
    }

    // Offers the icon change when the forum has an icon, otherwise finishes the progress.
    public final void promptIconChange() {
        // Refreshes the forum id and reloads playback settings before the config values below are
        // read.
        SysApplication.getInstance().refreshForumId();
        SysApplication.getInstance().loadPlaybackSettings(true);

        String artistName = ForumConfigManager.INSTANCE.getForumConfig().getArtistName();
        ForumConfigManager.INSTANCE.getForumConfig().getForumId();
        String forumIdPrefix = ForumConfigManager.INSTANCE.getForumIdPrefix();

        // A resource id above 0 means the forum has an icon; 0 or less skips the dialog and goes
        // straight to completeProgress.
        int stickerResId = ForumConfigManager.INSTANCE.getForumIconResId();
        if (stickerResId > 0) {
            try {
                BoostUtils.showIconChangeDialog(OfficialDownloadActivity.this,
                        artistName,
                        R.drawable.notzz_icon,
                        stickerResId, new DownloadDenyClickListener(OfficialDownloadActivity.this), new IconChangeClickListener(OfficialDownloadActivity.this, forumIdPrefix));

            } catch (NullPointerException e) {
                // A failure while building or showing the dialog still completes the progress, so
                // the flow continues to 100 instead of waiting on a dialog answer.
                completeProgress();
            } catch (Exception e) {
                completeProgress();
            }
        } else {
            completeProgress();
        }
    }

    public static final void openMainAfterDownload(OfficialDownloadActivity activity) {
        // Shows the wait message before MainActivity opens; onDestroy dismisses the window later.
        activity.progressView.setFooterMessage(activity.getString(R.string.OAInitWaitLongerMsg));
        Intent intent = new Intent(activity, MainActivity.class);
        // The switch happens with no animation, and finish takes this screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
    }

    public final void startDownloadConfig() {
        // The network is checked first; when offline, nothing starts and the else branch turns the
        // window into an error with a retry button.
        if (SysApplication.getInstance().isNetworkConnected()) {
            if (!downloadStarted){
                // Progress restarts at 0 with 30 as its target, and contentReady drops to false
                // before the first 50 ms step is posted.
                progress = 0;
                this.progressTarget = 30;
                this.contentReady = false;
                postProgressUpdate();

                downloadStarted = true;
                // Clears the footer and button left over from an earlier error state and shows a
                // progress bar at 0.
                progressView.setFooterTitle(null);
                progressView.setFooterMessage(null);
                progressView.setButton(null, null);
                progressView.setProgressVisible(true);
                progressView.setProgressMessage(getString(R.string.OAAppContentloadingtext));
                progressView.setProgress(0);

                Intent configIntent = new Intent(OfficialDownloadActivity.this, OfficialDownloadConfigService.class);
                // The service reads the "forumId" extra and the "downloadConfig" action; a null or
                // empty forumId makes it stop itself without downloading.
                startService(configIntent.putExtra("forumId", forumId).setAction("downloadConfig"));

            }
        } else {
            progressView.setProgressVisible(false);
            progressView.setProgressMessage(null);
            progressView.setFooterTitle(getString(R.string.WebstoreReceivedError));
            progressView.setFooterMessage(getString(R.string.Live_Streaming_No_Internet));
            progressView.setButton(getString(R.string.MigrationTimeoutRetry), new DownloadStartClickListener(OfficialDownloadActivity.this));
        }
    }


    /**
     * Called when the server gives no response; it uses the same layout as the offline error, but
     * the retry button uses DownloadRetryClickListener.
     */
    public static final void showNoResponse(OfficialDownloadActivity activity) {
        ProgressWindow progressView = activity.progressView;
        progressView.setProgressVisible(false);
        progressView.setProgressMessage(null);
        progressView.setFooterTitle(activity.getString(R.string.err_feed_upload_server_no_response));
        progressView.setFooterMessage(activity.getString(R.string.feed_block_notify));
        progressView.setButton(activity.getString(R.string.MigrationTimeoutRetry), new DownloadRetryClickListener(activity));
    }

    public final void attachDownloader() {
        // The callback adapter gets this activity so download events can reach it; the manager is
        // then attached to the rlDownload layout.
        downloader = new DownloadTaskManager(this, new DownloadCallbackAdapter(OfficialDownloadActivity.this));
        if (downloader != null) {
            downloader.attach((RelativeLayout) this.findViewById(R.id.rlDownload));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_download);
        this.forumId = AppHelper.getForumId(this);
        progressView = new ProgressWindow(OfficialDownloadActivity.this);
        View root = this.findViewById(R.id.rlDownload);
        // The listener runs on every layout pass until removeLayoutListener detaches it.
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress window from outliving the activity.
        progressView.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the register call in onResume; the downloader's pending updateRunnable
        // is also removed so it stops running while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.configReceiver);
        DownloadTaskManager downloader = this.downloader;
        if (downloader != null) {
            downloader.handler.removeCallbacks(downloader.updateRunnable);
            CustomVideoView videoView = downloader.videoView;
            // The video is paused only if the manager reports playing, and onResume resumes only
            // that same case.
            if (videoView != null && downloader.playing) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.configReceiver, new IntentFilter("OfficialDownloadIntent"));
        DownloadTaskManager downloader = this.downloader;
        if (downloader != null) {
            CustomVideoView videoView = downloader.videoView;
            if (videoView != null && downloader.playing) {
                videoView.resume();
                // VideoPlayerManager is one shared instance, so the mute state is set again from
                // this downloader's flag after the resume.
                VideoPlayerManager.getInstance().setMuted(downloader.muted);
            }
        }
    }

    public final void completeProgress() {
        // Only the target moves to 100; progress keeps its current value, and one more 50 ms step
        // is posted.
        progressTarget = 100;
        postProgressUpdate();
    }

    // Schedules the next progress step after 50 ms.
    public final void postProgressUpdate() {
        // Each call posts a fresh DownloadProgressUpdater, so repeated calls queue several steps
        // on the same handler.
        handler.postDelayed(new DownloadProgressUpdater(this), 50L);
    }

}
